// Stand-in for the chat SDK's call settings (written from the app's calls).
package com.peldavik.sdk.call.wrapper;

import androidx.annotation.DrawableRes;

/**
 * Look of the call screen, the ongoing-call notification, and the app's listeners for the local
 * user cancelling (caller) or rejecting (callee) a call. Setters chain.
 */
public class PeldavikCallConfig {
    public interface OnCallClickListener {
        void onClick(PeldavikCall call);
    }

    private int backgroundDrawable;
    private boolean ongoingNotificationEnable;
    private int largeOngoingNotifIcon;
    private OnCallClickListener onCancelCallClickListener;
    private OnCallClickListener onRejectCallClickListener;

    public PeldavikCallConfig setBackgroundDrawble(@DrawableRes int backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public PeldavikCallConfig setOngoingNotificationEnable(boolean ongoingNotificationEnable) {
        this.ongoingNotificationEnable = ongoingNotificationEnable;
        return this;
    }

    public PeldavikCallConfig setLargeOngoingNotifIcon(@DrawableRes int largeOngoingNotifIcon) {
        this.largeOngoingNotifIcon = largeOngoingNotifIcon;
        return this;
    }

    public PeldavikCallConfig setOnCancelCallClickListener(OnCallClickListener listener) {
        this.onCancelCallClickListener = listener;
        return this;
    }

    public PeldavikCallConfig setOnRejectCallClickListener(OnCallClickListener listener) {
        this.onRejectCallClickListener = listener;
        return this;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public boolean isOngoingNotificationEnable() {
        return ongoingNotificationEnable;
    }

    public int getLargeOngoingNotifIcon() {
        return largeOngoingNotifIcon;
    }

    public OnCallClickListener getOnCancelCallClickListener() {
        return onCancelCallClickListener;
    }

    public OnCallClickListener getOnRejectCallClickListener() {
        return onRejectCallClickListener;
    }
}
