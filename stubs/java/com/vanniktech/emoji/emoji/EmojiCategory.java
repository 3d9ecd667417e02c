// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.emoji.EmojiCategory: one tab of the
// emoji popup.
package com.vanniktech.emoji.emoji;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public interface EmojiCategory {
    @NonNull Emoji[] getEmojis();

    @DrawableRes int getIcon();
}
