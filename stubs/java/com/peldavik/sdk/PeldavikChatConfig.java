// Stand-in for the chat SDK's chat configuration (written from the app's calls).
package com.peldavik.sdk;

import android.content.Context;
import android.net.Uri;

import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikImageCompressionConfig;
import com.peldavik.sdk.data.model.PeldavikNotificationBuilderInterceptor;
import com.peldavik.sdk.data.model.PeldavikNotificationChannelInterceptor;

import java.util.List;

/**
 * Settings of the chat: notifications, colours (colour resource ids), icons (drawable resource
 * ids), empty-room texts, forwarding and comment-info handlers. Every setter returns the config,
 * so calls chain.
 */
public class PeldavikChatConfig {
    public interface NotificationClickListener {
        void onClick(Context context, PeldavikComment comment);
    }

    public interface ForwardCommentHandler {
        void forward(List<PeldavikComment> comments);
    }

    public interface CommentInfoHandler {
        void showInfo(PeldavikComment comment);
    }

    private final PeldavikDeleteCommentConfig deleteCommentConfig = new PeldavikDeleteCommentConfig(this);
    private int[] swipeRefreshColorScheme = {R.color.peldavik_primary, R.color.peldavik_accent};
    private boolean enableLog = false;
    private boolean enableFcmPushNotification = false;
    private boolean onlyEnablePushNotificationOutsideChatRoom = false;
    private int notificationBigIcon = 0;
    private int notificationSmallIcon = 0;
    private Uri ringtone = null;
    private int leftBubbleColor = R.color.peldavik_left_bubble;
    private int leftBubbleTextColor = R.color.peldavik_primary_text;
    private int leftBubbleTimeColor = R.color.peldavik_secondary_text;
    private int leftLinkTextColor = R.color.peldavik_primary;
    private int leftProgressFinishedColor = R.color.peldavik_primary;
    private int titleColor = R.color.peldavik_primary_text;
    private int subtitleColor = R.color.peldavik_secondary_text;
    private int rightBubbleColor = R.color.peldavik_right_bubble;
    private int rightBubbleTextColor = R.color.peldavik_primary_text;
    private int rightBubbleTimeColor = R.color.peldavik_secondary_text;
    private int rightProgressFinishedColor = R.color.peldavik_primary;
    private int selectedBubbleBackgroundColor = R.color.peldavik_primary;
    private int readIconColor = R.color.peldavik_primary;
    private int appBarColor = R.color.peldavik_primary;
    private int statusBarColor = R.color.peldavik_primary_dark;
    private int systemMessageBubbleColor = R.color.peldavik_system_bubble;
    private int accentColor = R.color.peldavik_accent;
    private int accountLinkingTextColor = R.color.peldavik_primary;
    private int accountLinkingBackground = R.color.peldavik_left_bubble;
    private int buttonBubbleTextColor = R.color.peldavik_primary;
    private int buttonBubbleBackBackground = R.color.peldavik_left_bubble;
    private int replyBarColor = R.color.peldavik_primary;
    private int replySenderColor = R.color.peldavik_primary;
    private int inlineReplyColor = R.color.peldavik_primary;
    private int cancelRecordIcon = R.drawable.peldavik_ic_cancel;
    private int emptyRoomImageResource = R.drawable.peldavik_ic_empty_room;
    private int showEmojiIcon = R.drawable.peldavik_ic_emoji;
    private int showKeyboardIcon = R.drawable.peldavik_ic_keyboard;
    private String emptyRoomTitle = null;
    private String emptyRoomSubtitle = null;
    private boolean enableTakePicture = true;
    private boolean enableRequestPermission = true;
    private boolean enableReplyNotification = false;
    private boolean customNotificationChannel = false;
    private boolean enableForwardComment = false;
    private boolean enableCommentInfo = false;
    private PeldavikImageCompressionConfig peldavikImageCompressionConfig = new PeldavikImageCompressionConfig();
    private PeldavikNotificationBuilderInterceptor notificationBuilderInterceptor = null;
    private PeldavikNotificationChannelInterceptor notificationChannelInterceptor = null;
    private NotificationClickListener notificationClickListener = null;
    private ForwardCommentHandler forwardCommentHandler = null;
    private CommentInfoHandler commentInfoHandler = null;

    public PeldavikDeleteCommentConfig getDeleteCommentConfig() {
        return deleteCommentConfig;
    }

    public PeldavikChatConfig setSwipeRefreshColorScheme(int... colors) {
        this.swipeRefreshColorScheme = colors;
        return this;
    }

    public int[] getSwipeRefreshColorScheme() {
        return swipeRefreshColorScheme;
    }

    public PeldavikChatConfig setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public PeldavikChatConfig setEnableFcmPushNotification(boolean enableFcmPushNotification) {
        this.enableFcmPushNotification = enableFcmPushNotification;
        return this;
    }

    public boolean isEnableFcmPushNotification() {
        return enableFcmPushNotification;
    }

    public PeldavikChatConfig setOnlyEnablePushNotificationOutsideChatRoom(boolean onlyEnablePushNotificationOutsideChatRoom) {
        this.onlyEnablePushNotificationOutsideChatRoom = onlyEnablePushNotificationOutsideChatRoom;
        return this;
    }

    public boolean isOnlyEnablePushNotificationOutsideChatRoom() {
        return onlyEnablePushNotificationOutsideChatRoom;
    }

    public PeldavikChatConfig setNotificationBigIcon(int notificationBigIcon) {
        this.notificationBigIcon = notificationBigIcon;
        return this;
    }

    public int getNotificationBigIcon() {
        return notificationBigIcon;
    }

    public PeldavikChatConfig setNotificationSmallIcon(int notificationSmallIcon) {
        this.notificationSmallIcon = notificationSmallIcon;
        return this;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public PeldavikChatConfig setRingtone(Uri ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public Uri getRingtone() {
        return ringtone;
    }

    public PeldavikChatConfig setLeftBubbleColor(int leftBubbleColor) {
        this.leftBubbleColor = leftBubbleColor;
        return this;
    }

    public int getLeftBubbleColor() {
        return leftBubbleColor;
    }

    public PeldavikChatConfig setLeftBubbleTextColor(int leftBubbleTextColor) {
        this.leftBubbleTextColor = leftBubbleTextColor;
        return this;
    }

    public int getLeftBubbleTextColor() {
        return leftBubbleTextColor;
    }

    public PeldavikChatConfig setLeftBubbleTimeColor(int leftBubbleTimeColor) {
        this.leftBubbleTimeColor = leftBubbleTimeColor;
        return this;
    }

    public int getLeftBubbleTimeColor() {
        return leftBubbleTimeColor;
    }

    public PeldavikChatConfig setLeftLinkTextColor(int leftLinkTextColor) {
        this.leftLinkTextColor = leftLinkTextColor;
        return this;
    }

    public int getLeftLinkTextColor() {
        return leftLinkTextColor;
    }

    public PeldavikChatConfig setLeftProgressFinishedColor(int leftProgressFinishedColor) {
        this.leftProgressFinishedColor = leftProgressFinishedColor;
        return this;
    }

    public int getLeftProgressFinishedColor() {
        return leftProgressFinishedColor;
    }

    public PeldavikChatConfig setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public PeldavikChatConfig setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
        return this;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public PeldavikChatConfig setRightBubbleColor(int rightBubbleColor) {
        this.rightBubbleColor = rightBubbleColor;
        return this;
    }

    public int getRightBubbleColor() {
        return rightBubbleColor;
    }

    public PeldavikChatConfig setRightBubbleTextColor(int rightBubbleTextColor) {
        this.rightBubbleTextColor = rightBubbleTextColor;
        return this;
    }

    public int getRightBubbleTextColor() {
        return rightBubbleTextColor;
    }

    public PeldavikChatConfig setRightBubbleTimeColor(int rightBubbleTimeColor) {
        this.rightBubbleTimeColor = rightBubbleTimeColor;
        return this;
    }

    public int getRightBubbleTimeColor() {
        return rightBubbleTimeColor;
    }

    public PeldavikChatConfig setRightProgressFinishedColor(int rightProgressFinishedColor) {
        this.rightProgressFinishedColor = rightProgressFinishedColor;
        return this;
    }

    public int getRightProgressFinishedColor() {
        return rightProgressFinishedColor;
    }

    public PeldavikChatConfig setSelectedBubbleBackgroundColor(int selectedBubbleBackgroundColor) {
        this.selectedBubbleBackgroundColor = selectedBubbleBackgroundColor;
        return this;
    }

    public int getSelectedBubbleBackgroundColor() {
        return selectedBubbleBackgroundColor;
    }

    public PeldavikChatConfig setReadIconColor(int readIconColor) {
        this.readIconColor = readIconColor;
        return this;
    }

    public int getReadIconColor() {
        return readIconColor;
    }

    public PeldavikChatConfig setAppBarColor(int appBarColor) {
        this.appBarColor = appBarColor;
        return this;
    }

    public int getAppBarColor() {
        return appBarColor;
    }

    public PeldavikChatConfig setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public PeldavikChatConfig setSystemMessageBubbleColor(int systemMessageBubbleColor) {
        this.systemMessageBubbleColor = systemMessageBubbleColor;
        return this;
    }

    public int getSystemMessageBubbleColor() {
        return systemMessageBubbleColor;
    }

    public PeldavikChatConfig setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public PeldavikChatConfig setAccountLinkingTextColor(int accountLinkingTextColor) {
        this.accountLinkingTextColor = accountLinkingTextColor;
        return this;
    }

    public int getAccountLinkingTextColor() {
        return accountLinkingTextColor;
    }

    public PeldavikChatConfig setAccountLinkingBackground(int accountLinkingBackground) {
        this.accountLinkingBackground = accountLinkingBackground;
        return this;
    }

    public int getAccountLinkingBackground() {
        return accountLinkingBackground;
    }

    public PeldavikChatConfig setButtonBubbleTextColor(int buttonBubbleTextColor) {
        this.buttonBubbleTextColor = buttonBubbleTextColor;
        return this;
    }

    public int getButtonBubbleTextColor() {
        return buttonBubbleTextColor;
    }

    public PeldavikChatConfig setButtonBubbleBackBackground(int buttonBubbleBackBackground) {
        this.buttonBubbleBackBackground = buttonBubbleBackBackground;
        return this;
    }

    public int getButtonBubbleBackBackground() {
        return buttonBubbleBackBackground;
    }

    public PeldavikChatConfig setReplyBarColor(int replyBarColor) {
        this.replyBarColor = replyBarColor;
        return this;
    }

    public int getReplyBarColor() {
        return replyBarColor;
    }

    public PeldavikChatConfig setReplySenderColor(int replySenderColor) {
        this.replySenderColor = replySenderColor;
        return this;
    }

    public int getReplySenderColor() {
        return replySenderColor;
    }

    public PeldavikChatConfig setInlineReplyColor(int inlineReplyColor) {
        this.inlineReplyColor = inlineReplyColor;
        return this;
    }

    public int getInlineReplyColor() {
        return inlineReplyColor;
    }

    public PeldavikChatConfig setCancelRecordIcon(int cancelRecordIcon) {
        this.cancelRecordIcon = cancelRecordIcon;
        return this;
    }

    public int getCancelRecordIcon() {
        return cancelRecordIcon;
    }

    public PeldavikChatConfig setEmptyRoomImageResource(int emptyRoomImageResource) {
        this.emptyRoomImageResource = emptyRoomImageResource;
        return this;
    }

    public int getEmptyRoomImageResource() {
        return emptyRoomImageResource;
    }

    public PeldavikChatConfig setShowEmojiIcon(int showEmojiIcon) {
        this.showEmojiIcon = showEmojiIcon;
        return this;
    }

    public int getShowEmojiIcon() {
        return showEmojiIcon;
    }

    public PeldavikChatConfig setShowKeyboardIcon(int showKeyboardIcon) {
        this.showKeyboardIcon = showKeyboardIcon;
        return this;
    }

    public int getShowKeyboardIcon() {
        return showKeyboardIcon;
    }

    public PeldavikChatConfig setEmptyRoomTitle(String emptyRoomTitle) {
        this.emptyRoomTitle = emptyRoomTitle;
        return this;
    }

    public String getEmptyRoomTitle() {
        return emptyRoomTitle;
    }

    public PeldavikChatConfig setEmptyRoomSubtitle(String emptyRoomSubtitle) {
        this.emptyRoomSubtitle = emptyRoomSubtitle;
        return this;
    }

    public String getEmptyRoomSubtitle() {
        return emptyRoomSubtitle;
    }

    public PeldavikChatConfig setEnableTakePicture(boolean enableTakePicture) {
        this.enableTakePicture = enableTakePicture;
        return this;
    }

    public boolean isEnableTakePicture() {
        return enableTakePicture;
    }

    public PeldavikChatConfig setEnableRequestPermission(boolean enableRequestPermission) {
        this.enableRequestPermission = enableRequestPermission;
        return this;
    }

    public boolean isEnableRequestPermission() {
        return enableRequestPermission;
    }

    public PeldavikChatConfig setEnableReplyNotification(boolean enableReplyNotification) {
        this.enableReplyNotification = enableReplyNotification;
        return this;
    }

    public boolean isEnableReplyNotification() {
        return enableReplyNotification;
    }

    public PeldavikChatConfig setCustomNotificationChannel(boolean customNotificationChannel) {
        this.customNotificationChannel = customNotificationChannel;
        return this;
    }

    public boolean isCustomNotificationChannel() {
        return customNotificationChannel;
    }

    public PeldavikChatConfig setEnableForwardComment(boolean enableForwardComment) {
        this.enableForwardComment = enableForwardComment;
        return this;
    }

    public boolean isEnableForwardComment() {
        return enableForwardComment;
    }

    public PeldavikChatConfig setEnableCommentInfo(boolean enableCommentInfo) {
        this.enableCommentInfo = enableCommentInfo;
        return this;
    }

    public boolean isEnableCommentInfo() {
        return enableCommentInfo;
    }

    public PeldavikChatConfig setPeldavikImageCompressionConfig(PeldavikImageCompressionConfig peldavikImageCompressionConfig) {
        this.peldavikImageCompressionConfig = peldavikImageCompressionConfig;
        return this;
    }

    public PeldavikImageCompressionConfig getPeldavikImageCompressionConfig() {
        return peldavikImageCompressionConfig;
    }

    public PeldavikChatConfig setNotificationBuilderInterceptor(PeldavikNotificationBuilderInterceptor notificationBuilderInterceptor) {
        this.notificationBuilderInterceptor = notificationBuilderInterceptor;
        return this;
    }

    public PeldavikNotificationBuilderInterceptor getNotificationBuilderInterceptor() {
        return notificationBuilderInterceptor;
    }

    public PeldavikChatConfig setNotificationChannelInterceptor(PeldavikNotificationChannelInterceptor notificationChannelInterceptor) {
        this.notificationChannelInterceptor = notificationChannelInterceptor;
        return this;
    }

    public PeldavikNotificationChannelInterceptor getNotificationChannelInterceptor() {
        return notificationChannelInterceptor;
    }

    public PeldavikChatConfig setNotificationClickListener(NotificationClickListener notificationClickListener) {
        this.notificationClickListener = notificationClickListener;
        return this;
    }

    public NotificationClickListener getNotificationClickListener() {
        return notificationClickListener;
    }

    public PeldavikChatConfig setForwardCommentHandler(ForwardCommentHandler forwardCommentHandler) {
        this.forwardCommentHandler = forwardCommentHandler;
        return this;
    }

    public ForwardCommentHandler getForwardCommentHandler() {
        return forwardCommentHandler;
    }

    public PeldavikChatConfig setCommentInfoHandler(CommentInfoHandler commentInfoHandler) {
        this.commentInfoHandler = commentInfoHandler;
        return this;
    }

    public CommentInfoHandler getCommentInfoHandler() {
        return commentInfoHandler;
    }
}
