// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.EmojiManager on AndroidX: holds the
// installed EmojiProvider, finds its emojis in text and replaces them with their images.
package com.vanniktech.emoji;

import android.content.Context;
import android.text.Spannable;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();

    private final Map<String, Emoji> emojiMap = new LinkedHashMap<>();
    private EmojiCategory[] categories;
    private Pattern emojiPattern;

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** Installs the emoji set; EmojiTextView, EmojiEditText and EmojiPopup need one installed first. */
    public static void install(@NonNull final EmojiProvider provider) {
        synchronized (INSTANCE) {
            INSTANCE.categories = provider.getCategories();
            INSTANCE.emojiMap.clear();
            List<String> unicodes = new ArrayList<>();
            for (EmojiCategory category : INSTANCE.categories) {
                for (Emoji emoji : category.getEmojis()) {
                    add(emoji, unicodes);
                }
            }
            // Longest first, so that a sequence wins over the single code point it starts with.
            Collections.sort(unicodes, (a, b) -> b.length() - a.length());
            StringBuilder regex = new StringBuilder();
            for (String unicode : unicodes) {
                if (regex.length() > 0) regex.append('|');
                regex.append(Pattern.quote(unicode));
            }
            INSTANCE.emojiPattern = Pattern.compile(regex.toString());
        }
    }

    private static void add(Emoji emoji, List<String> unicodes) {
        if (INSTANCE.emojiMap.put(emoji.getUnicode(), emoji) == null) unicodes.add(emoji.getUnicode());
        for (Emoji variant : emoji.getVariants()) add(variant, unicodes);
    }

    /** Frees every emoji's cached images. */
    public static void destroy() {
        synchronized (INSTANCE) {
            for (Emoji emoji : INSTANCE.emojiMap.values()) {
                emoji.destroy();
            }
        }
    }

    public void verifyInstalled() {
        if (categories == null) {
            throw new IllegalStateException("Please install an EmojiProvider through the EmojiManager.install() method first.");
        }
    }

    /** Puts an image span of the given size over each installed emoji in the text. */
    public void replaceWithImages(final Context context, final Spannable text, final float emojiSize) {
        verifyInstalled();
        for (EmojiSpan old : text.getSpans(0, text.length(), EmojiSpan.class)) {
            text.removeSpan(old);
        }
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            Emoji emoji = emojiMap.get(matcher.group());
            text.setSpan(new EmojiSpan(context, emoji, emojiSize), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
