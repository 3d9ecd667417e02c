// Stand-in for the chat SDK's reply message row holder (written from the app's reply view types 17/18).
package com.peldavik.sdk.ui.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.ui.adapter.OnItemClickListener;
import com.peldavik.sdk.ui.adapter.OnLongItemClickListener;
import com.peldavik.sdk.ui.adapter.OnReplyItemClickListener;

/**
 * A reply row: the quoted comment's sender and text ("origin_sender", "origin_content" inside
 * "origin_comment") above the reply text. Tapping the quote reports the reply comment.
 */
public class PeldavikReplyViewHolder extends PeldavikTextViewHolder {
    protected final OnReplyItemClickListener replyItemClickListener;
    protected View originCommentView;
    protected TextView originSenderView;
    protected TextView originContentView;

    public PeldavikReplyViewHolder(View itemView, OnItemClickListener itemClickListener,
                                   OnLongItemClickListener longItemClickListener,
                                   OnReplyItemClickListener replyItemClickListener) {
        super(itemView, itemClickListener, longItemClickListener);
        this.replyItemClickListener = replyItemClickListener;
        originCommentView = itemView.findViewById(R.id.origin_comment);
        originSenderView = itemView.findViewById(R.id.origin_sender);
        originContentView = itemView.findViewById(R.id.origin_content);
    }

    @Override
    protected void showMessage(PeldavikComment comment) {
        super.showMessage(comment);
        PeldavikComment origin = comment.getReplyTo();
        if (origin == null || originCommentView == null) {
            return;
        }
        originSenderView.setText(origin.getSender());
        originSenderView.setTextColor(ContextCompat.getColor(itemView.getContext(), chatConfig.getReplySenderColor()));
        originContentView.setText(origin.isAttachment() ? origin.getAttachmentName() : origin.getMessage());
        originCommentView.setOnClickListener(v -> {
            if (replyItemClickListener != null) {
                replyItemClickListener.onReplyItemClick(comment);
            }
        });
    }
}
