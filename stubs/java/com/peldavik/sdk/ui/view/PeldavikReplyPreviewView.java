// Stand-in for the chat SDK's "replying to" bar above the composer (written from the app's layouts).
package com.peldavik.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavik.sdk.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * Shows the sender and text of the comment being replied to, with a close button. Hidden while
 * no comment is set.
 */
public class PeldavikReplyPreviewView extends LinearLayout {
    private final View barView;
    private final TextView senderView;
    private final TextView contentView;
    private PeldavikComment originComment;
    private CloseListener closeListener;

    public interface CloseListener {
        void onCloseReplyPreview(PeldavikComment originComment);
    }

    public PeldavikReplyPreviewView(Context context) {
        this(context, null);
    }

    public PeldavikReplyPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        barView = new View(context);
        barView.setBackgroundColor(getResources().getColor(R.color.peldavik_primary));
        addView(barView, new LayoutParams(pad / 2, LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        senderView = new TextView(context);
        senderView.setTypeface(Typeface.DEFAULT_BOLD);
        senderView.setTextColor(getResources().getColor(R.color.peldavik_primary));
        contentView = new TextView(context);
        contentView.setMaxLines(2);
        contentView.setTextColor(Color.DKGRAY);
        texts.addView(senderView);
        texts.addView(contentView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.peldavik_ic_cancel);
        closeView.setContentDescription(context.getString(R.string.peldavik_cancel));
        closeView.setOnClickListener(v -> close());
        addView(closeView, new LayoutParams(pad * 3, pad * 3));
        setVisibility(GONE);
    }

    public void bind(PeldavikComment comment) {
        originComment = comment;
        senderView.setText(comment.getSender());
        contentView.setText(comment.isAttachment() ? comment.getAttachmentName() : comment.getMessage());
        setVisibility(VISIBLE);
    }

    public void setBarColor(int color) {
        barView.setBackgroundColor(color);
    }

    public void setSenderColor(int color) {
        senderView.setTextColor(color);
    }

    public PeldavikComment getOriginComment() {
        return originComment;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void close() {
        PeldavikComment closed = originComment;
        originComment = null;
        setVisibility(GONE);
        if (closeListener != null && closed != null) {
            closeListener.onCloseReplyPreview(closed);
        }
    }
}
