// Stand-in for the chat SDK's message input field (written from the app's layouts and casts).
package com.peldavik.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

/**
 * The composer's text field: an emoji-aware EditText that the emoji popup types into.
 */
public class PeldavikEditText extends EmojiEditText {

    public PeldavikEditText(Context context) {
        super(context);
    }

    public PeldavikEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The typed text without surrounding blanks; empty when nothing but blanks was typed.
     */
    public String getTrimmedText() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
