// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.emoji.CacheKey: the key of a glyph
// cut from a sprite sheet (sheet x, row y).
package com.vanniktech.emoji.emoji;

public final class CacheKey {
    private final int x;
    private final int y;

    public CacheKey(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    @Override public boolean equals(final Object o) {
        return o instanceof CacheKey && ((CacheKey) o).x == x && ((CacheKey) o).y == y;
    }

    @Override public int hashCode() {
        return (x << 16) ^ y;
    }
}
