// Stand-in for vanniktech Emoji 0.6.0's com.vanniktech.emoji.EmojiEditText on AndroidX: an edit text
// that shows the installed emojis as images while typing.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(final Context context) {
        this(context, null);
    }

    public EmojiEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            EmojiManager.getInstance().verifyInstalled();
        }
    }

    @Override protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        if (isInEditMode() || getText() == null) return;
        final Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        EmojiManager.getInstance().replaceWithImages(getContext(), getText(), fontMetrics.descent - fontMetrics.ascent);
    }
}
