// Stand-in for the chat SDK's @mention suggestion list (written from the app's layouts).
package com.peldavik.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the composer: while the word under the cursor starts with "@", lists the room members
 * whose name contains the rest of it (at most five). Tapping one replaces the word by "@name ".
 */
public class PeldavikMentionSuggestionView extends LinearLayout implements TextWatcher {
    private static final int MAX_SUGGESTIONS = 5;
    private final List<PeldavikRoomMember> members = new ArrayList<>();
    private EditText editText;

    public PeldavikMentionSuggestionView(Context context) {
        this(context, null);
    }

    public PeldavikMentionSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setRoomMembers(List<PeldavikRoomMember> roomMembers) {
        members.clear();
        if (roomMembers != null) {
            members.addAll(roomMembers);
        }
    }

    public void bindEditText(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /**
     * Start of the "@word" that ends at the cursor, or -1 when the cursor is not in one.
     */
    private int mentionStart() {
        int cursor = editText.getSelectionStart();
        CharSequence text = editText.getText();
        for (int i = cursor - 1; i >= 0 && cursor <= text.length(); i--) {
            char c = text.charAt(i);
            if (c == '@') {
                return i == 0 || Character.isWhitespace(text.charAt(i - 1)) ? i : -1;
            }
            if (Character.isWhitespace(c)) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public void afterTextChanged(Editable s) {
        removeAllViews();
        int start = mentionStart();
        if (start >= 0) {
            String query = s.subSequence(start + 1, editText.getSelectionStart()).toString().toLowerCase();
            for (PeldavikRoomMember member : members) {
                if (getChildCount() >= MAX_SUGGESTIONS) {
                    break;
                }
                String name = member.getUsername() == null ? member.getEmail() : member.getUsername();
                if (name != null && name.toLowerCase().contains(query)) {
                    TextView item = new TextView(getContext());
                    int pad = (int) (8 * getResources().getDisplayMetrics().density);
                    item.setPadding(pad * 2, pad, pad * 2, pad);
                    item.setText(name);
                    item.setOnClickListener(v -> insertMention(start, name));
                    addView(item);
                }
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void insertMention(int start, String name) {
        String mention = "@" + name + " ";
        editText.getText().replace(start, editText.getSelectionStart(), mention);
        editText.setSelection(start + mention.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
