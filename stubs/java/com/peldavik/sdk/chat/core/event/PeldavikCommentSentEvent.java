// Stand-in for the chat SDK's comment-sent event (written from the app's calls).
package com.peldavik.sdk.chat.core.event;

import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * Posted on EventBus.getDefault() when the chat server has taken a comment posted by this user.
 */
public class PeldavikCommentSentEvent {
    private final PeldavikComment peldavikComment;

    public PeldavikCommentSentEvent(PeldavikComment peldavikComment) {
        this.peldavikComment = peldavikComment;
    }

    public PeldavikComment getPeldavikComment() {
        return peldavikComment;
    }
}
