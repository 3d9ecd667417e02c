// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.EmojiProvider: the emoji set that
// EmojiManager.install() takes.
package com.vanniktech.emoji;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.EmojiCategory;

public interface EmojiProvider {
    @NonNull EmojiCategory[] getCategories();
}
