// Stand-in for the chat SDK's text message row holder (written from the app's view holders).
package com.peldavik.sdk.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;

/**
 * A text, contact, location or system-event row: the comment's text in "contents", coloured by
 * side.
 */
public class PeldavikTextViewHolder extends PeldavikBaseMessageViewHolder<PeldavikComment> {
    protected TextView messageView;

    public PeldavikTextViewHolder(View itemView, OnItemClickListener itemClickListener,
                                  OnLongItemClickListener longItemClickListener) {
        super(itemView, itemClickListener, longItemClickListener);
        messageView = itemView.findViewById(R.id.contents);
    }

    @Override
    protected void showMessage(PeldavikComment comment) {
        if (messageView != null) {
            if (comment.isDeleted()) {
                messageView.setText(R.string.peldavik_message_deleted);
            } else {
                messageView.setText(comment.getMessage());
            }
            if (comment.getType() != PeldavikComment.Type.SYSTEM_EVENT) {
                messageView.setTextColor(isMine(comment) ? rightTextColor : leftTextColor);
            }
        }
    }
}
