// Stand-in for the chat SDK's delete-comment settings (written from the app's calls).
package com.peldavik.sdk;

/**
 * Whether comments can be deleted from the selection menu, and whether deletes are hard (the
 * comment disappears for everyone) or soft (it stays as "deleted").
 */
public class PeldavikDeleteCommentConfig {
    private final PeldavikChatConfig chatConfig;
    private boolean enableDeleteComment;
    private boolean enableHardDelete;

    PeldavikDeleteCommentConfig(PeldavikChatConfig chatConfig) {
        this.chatConfig = chatConfig;
    }

    public PeldavikDeleteCommentConfig setEnableDeleteComment(boolean enableDeleteComment) {
        this.enableDeleteComment = enableDeleteComment;
        return this;
    }

    public PeldavikDeleteCommentConfig setEnableHardDelete(boolean enableHardDelete) {
        this.enableHardDelete = enableHardDelete;
        return this;
    }

    public boolean isEnableDeleteComment() {
        return enableDeleteComment;
    }

    public boolean isEnableHardDelete() {
        return enableHardDelete;
    }

    public PeldavikChatConfig getChatConfig() {
        return chatConfig;
    }
}
