// Stand-in for the chat SDK's listener on the quoted part of a reply (written from the app's adapter).
package com.peldavik.sdk.ui.adapter;

import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * Called when the quoted comment inside a reply bubble is tapped, with the reply comment.
 */
public interface OnReplyItemClickListener {
    void onReplyItemClick(PeldavikComment comment);
}
