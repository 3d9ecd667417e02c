// Stand-in for the chat SDK's notification-channel hook (written from the app's calls).
package com.peldavik.sdk.data.model;

import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * Picks the notification channel id for a comment, used when custom channels are enabled.
 */
public interface PeldavikNotificationChannelInterceptor {
    String intercept(PeldavikComment comment);
}
