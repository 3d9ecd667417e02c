/*
 * Builds emoji images by cutting them from sprite strips: x selects the drawable resource
 * emoji_one_sheet_x and y the glyph row in it. getDrawable first checks a shared LRU cache of cut
 * glyphs keyed by (x, y). On a miss, loadStrip returns the whole strip from a soft-reference slot,
 * decoding it under a lock if the slot is empty, and the glyph is cut and cached. Both caches are
 * static, so destroy on any instance clears them for all.
 */
package com.vanniktech.emoji.one;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.CacheKey;
import com.vanniktech.emoji.emoji.Emoji;

import java.lang.ref.SoftReference;

public class EmojiOne extends Emoji {
    /**
     * Each cell is 66 pixels tall: a 64-pixel glyph with one pixel of border on each side, hence
     * the +1 offsets when cutting.
     */
    private static final int
            SPRITE_SIZE = 64,
            SPRITE_SIZE_INC_BORDER = 66,
            NUM_STRIPS = 51,
            CACHE_SIZE = 100;

    private static final Object LOCK = new Object();

    /**
     * One slot per strip, so x must lie in 0..50 or loadStrip throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final SoftReference[] STRIP_REFS = new SoftReference[NUM_STRIPS];
    /**
     * LruCache counts entries here, since sizeOf is not overridden, so at most 100 glyph bitmaps
     * stay cached.
     */
    private static final LruCache<CacheKey, Bitmap> BITMAP_CACHE = new LruCache<>(CACHE_SIZE);

    static {
        // start every strip slot with an empty reference so lookups never hit null
        for (int i = 0; i < NUM_STRIPS; i++) {
            STRIP_REFS[i] = new SoftReference<>(null);
        }
    }

    private final int x, y;

    public EmojiOne(@NonNull final int[] codePoints, final int x, final int y, final boolean supportsVariant) {
        super(codePoints, -1, supportsVariant);

        this.x = x;
        this.y = y;
    }

    public EmojiOne(final int codePoint, final int x, final int y, final boolean supportsVariant) {
        super(codePoint, -1, supportsVariant);

        this.x = x;
        this.y = y;
    }

    public EmojiOne(final int codePoint, final int x, final int y, final boolean supportsVariant, final Emoji... variants) {
        super(codePoint, -1, supportsVariant, variants);

        this.x = x;
        this.y = y;
    }

    public EmojiOne(@NonNull final int[] codePoints, final int x, final int y, final boolean supportsVariant, final Emoji... variants) {
        super(codePoints, -1, supportsVariant, variants);

        this.x = x;
        this.y = y;
    }

    @NonNull
    @Override
    public Drawable getDrawable(Context context) {
        final CacheKey cacheKey = new CacheKey(x, y);
        // A hit returns a new drawable over the shared bitmap. A miss cuts the 64-pixel square at
        // (1, y * 66 + 1), for example (1, 199) when y = 3.
        Bitmap spriteBitmap = BITMAP_CACHE.get(cacheKey);

        //if bitmap exists, decorate the drawable and return
        if (spriteBitmap != null) {
            return new BitmapDrawable(context.getResources(), spriteBitmap);
        }

        //otherwise, fetch the strip that the emoji's in from the drawable resources
        Bitmap strip = loadStrip(context);

        //cut out the desired glyph from the strip
        spriteBitmap = Bitmap.createBitmap(strip, 1, y * SPRITE_SIZE_INC_BORDER + 1, SPRITE_SIZE, SPRITE_SIZE);

        //dump the glyph into the lru cache
        BITMAP_CACHE.put(cacheKey, spriteBitmap);

        //decorate the bitmap and return
        return new BitmapDrawable(context.getResources(), spriteBitmap);
    }

    private Bitmap loadStrip(Context context) {
        // get soft ref from our cache
        Bitmap bitmap = (Bitmap) STRIP_REFS[x].get();
        // Checked once without the lock for the common case, then again inside it, so two threads
        // missing at the same time decode the strip only once.
        if (bitmap == null) {
            synchronized (LOCK) {
                // get again from cache
                bitmap = (Bitmap) STRIP_REFS[x].get();

                if (bitmap == null) {
                    // if still null decode from resource and store in soft cache
                    final Resources res = context.getResources();
                    final int resourceId = res.getIdentifier("emoji_one_sheet_" + x, "drawable",
                            context.getPackageName());

                    bitmap = BitmapFactory.decodeResource(res, resourceId);
                    // The slot gets a new SoftReference. The collector may clear it under memory
                    // pressure, which just triggers a fresh decode on the next miss.
                    STRIP_REFS[x] = new SoftReference<>(bitmap);
                }
            }
        }

        return bitmap;
    }

    @Override
    public void destroy() {
        // The lock keeps loadStrip from storing a strip mid-teardown. Cut glyphs are only evicted,
        // while each live strip is recycled and its reference cleared, so the next loadStrip
        // decodes it again.
        synchronized (LOCK) {
            BITMAP_CACHE.evictAll();
            for (int i = 0; i < NUM_STRIPS; i++) {
                final Bitmap bitmap = (Bitmap) STRIP_REFS[i].get();
                if (bitmap != null) {
                    bitmap.recycle();
                    STRIP_REFS[i].clear();
                }
            }
        }
    }
}
