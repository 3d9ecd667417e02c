// Stand-in for the chat SDK's image compression settings (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

/**
 * Limits applied by PeldavikImageUtil.compressImage to images before upload.
 */
public class PeldavikImageCompressionConfig {
    private int maxWidth = 1280;
    private int maxHeight = 1280;
    private int quality = 80;

    public PeldavikImageCompressionConfig setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public PeldavikImageCompressionConfig setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public PeldavikImageCompressionConfig setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getQuality() {
        return quality;
    }
}
