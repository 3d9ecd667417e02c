// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.EmojiSpan: draws an emoji's image in
// place of its text.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.vanniktech.emoji.emoji.Emoji;

final class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final Emoji emoji;
    private final int size;

    EmojiSpan(final Context context, final Emoji emoji, final float size) {
        this.context = context;
        this.emoji = emoji;
        this.size = (int) size;
    }

    @Override public Drawable getDrawable() {
        Drawable drawable = emoji.getDrawable(context);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
