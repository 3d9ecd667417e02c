// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.EmojiTextView on AndroidX: a text view
// that shows the installed emojis as images, one line high.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(final Context context) {
        this(context, null);
    }

    public EmojiTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            EmojiManager.getInstance().verifyInstalled();
        }
        setText(getText());
    }

    @Override public void setText(final CharSequence rawText, final BufferType type) {
        if (isInEditMode() || rawText == null) {
            super.setText(rawText, type);
            return;
        }
        final SpannableStringBuilder text = new SpannableStringBuilder(rawText);
        final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The size here is always the font's line height; the library also accepts an emojiSize
        // attribute or setter.
        EmojiManager.getInstance().replaceWithImages(getContext(), text, fontMetrics.descent - fontMetrics.ascent);
        super.setText(text, type);
    }
}
