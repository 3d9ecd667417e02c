// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.emoji.Emoji on AndroidX (the served
// 0.6.0 needs the support library): one emoji, its unicode text, its image and its skin-tone variants.
// (isDuplicate marks an emoji listed in more than one category; EmojiManager keeps one entry per text.)
package com.vanniktech.emoji.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Emoji implements Serializable {
    private static final long serialVersionUID = 3L;

    private final String unicode;
    @DrawableRes private final int resource;
    private final List<Emoji> variants;

    public Emoji(@NonNull final int[] codePoints, @DrawableRes final int resource, final boolean isDuplicate) {
        this(codePoints, resource, isDuplicate, new Emoji[0]);
    }

    public Emoji(final int codePoint, @DrawableRes final int resource, final boolean isDuplicate) {
        this(codePoint, resource, isDuplicate, new Emoji[0]);
    }

    public Emoji(final int codePoint, @DrawableRes final int resource, final boolean isDuplicate, final Emoji... variants) {
        this(new int[]{codePoint}, resource, isDuplicate, variants);
    }

    public Emoji(@NonNull final int[] codePoints, @DrawableRes final int resource, final boolean isDuplicate, final Emoji... variants) {
        this.unicode = new String(codePoints, 0, codePoints.length);
        this.resource = resource;
        this.variants = variants.length == 0 ? Collections.<Emoji>emptyList() : new ArrayList<>(Arrays.asList(variants));
    }

    @NonNull public String getUnicode() {
        return unicode;
    }

    @NonNull public Drawable getDrawable(final Context context) {
        return AppCompatResources.getDrawable(context, resource);
    }

    @NonNull public List<Emoji> getVariants() {
        return new ArrayList<>(variants);
    }

    /** Frees cached images. This class loads its image per call and caches none; EmojiOne overrides it. */
    public void destroy() {
        // nothing cached here
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Emoji emoji = (Emoji) o;
        return resource == emoji.resource && unicode.equals(emoji.unicode) && variants.equals(emoji.variants);
    }

    @Override public int hashCode() {
        int result = unicode.hashCode();
        result = 31 * result + resource;
        result = 31 * result + variants.hashCode();
        return result;
    }
}
