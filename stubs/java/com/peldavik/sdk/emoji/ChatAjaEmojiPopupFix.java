// Stand-in for the chat SDK's emoji keyboard popup (written from the app's calls in its chat fragment).
package com.peldavik.sdk.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.vanniktech.emoji.EmojiEditText;

/**
 * A popup with a grid of emoji shown over the bottom of the root view in place of the soft
 * keyboard; a tapped emoji is typed into the edit text at its cursor. It also reports when the
 * soft keyboard closes.
 */
public class ChatAjaEmojiPopupFix {
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61B, 0x1F61C, 0x1F61E, 0x1F620, 0x1F622, 0x1F625, 0x1F62D, 0x1F631,
            0x1F633, 0x1F637, 0x1F642, 0x1F643, 0x1F644, 0x1F914, 0x1F917, 0x1F64F, 0x1F44D, 0x1F44E,
            0x1F44F, 0x1F44B, 0x1F4AA, 0x1F525, 0x1F389, 0x1F381, 0x1F339, 0x2764, 0x1F494, 0x2705};

    private final View rootView;
    private final EmojiEditText editText;
    private final PopupWindow popupWindow;
    private final OnSoftKeyboardCloseListener keyboardCloseListener;
    private final OnEmojiPopupShownListener shownListener;
    private final OnEmojiPopupDismissListener dismissListener;
    private boolean keyboardOpen;
    private int keyboardHeight;

    public interface OnSoftKeyboardCloseListener {
        void onKeyboardClose();
    }

    public interface OnEmojiPopupShownListener {
        void onEmojiPopupShown();
    }

    public interface OnEmojiPopupDismissListener {
        void onEmojiPopupDismiss();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int hidden = rootView.getRootView().getHeight() - visible.bottom;
            boolean open = hidden > rootView.getRootView().getHeight() / 6;
            if (open) {
                keyboardHeight = hidden;
            } else if (keyboardOpen && keyboardCloseListener != null) {
                keyboardCloseListener.onKeyboardClose();
            }
            keyboardOpen = open;
        }
    };

    private ChatAjaEmojiPopupFix(Builder builder, EmojiEditText editText) {
        this.rootView = builder.rootView;
        this.editText = editText;
        this.keyboardCloseListener = builder.keyboardCloseListener;
        this.shownListener = builder.shownListener;
        this.dismissListener = builder.dismissListener;
        Context context = rootView.getContext();
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener((parent, view, position, id) -> type(emoji[position]));
        popupWindow = new PopupWindow(grid);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onEmojiPopupDismiss();
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void type(String emoji) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the popup in place of the keyboard, or closes it and gives the keyboard back.
     */
    public void toggle(EditText focusView) {
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (popupWindow.isShowing()) {
            dismiss();
            focusView.requestFocus();
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
            return;
        }
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        int height = keyboardHeight > 0 ? keyboardHeight : (int) (250 * rootView.getResources().getDisplayMetrics().density);
        popupWindow.setWidth(rootView.getWidth() > 0 ? rootView.getWidth() : android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (shownListener != null) {
            shownListener.onEmojiPopupShown();
        }
    }

    public static final class Builder {
        private final View rootView;
        private OnSoftKeyboardCloseListener keyboardCloseListener;
        private OnEmojiPopupShownListener shownListener;
        private OnEmojiPopupDismissListener dismissListener;

        private Builder(View rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            keyboardCloseListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            shownListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public ChatAjaEmojiPopupFix build(EmojiEditText editText) {
            return new ChatAjaEmojiPopupFix(this, editText);
        }
    }
}
