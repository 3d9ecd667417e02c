// Stand-in for the chat SDK's notification-builder hook (written from the app's calls).
package com.peldavik.sdk.data.model;

import androidx.core.app.NotificationCompat;

import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * Sees each chat notification before it is shown. Return false to suppress it, true to show the
 * (possibly modified) builder.
 */
public interface PeldavikNotificationBuilderInterceptor {
    boolean intercept(NotificationCompat.Builder builder, PeldavikComment comment);
}
