package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The last announcement of the app backend (data.announcement), parsed with a plain Gson, so the
 * JSON names are given here.
 */
public class Announcement implements Serializable {
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("text_content")
    private String textContent;
    @SerializedName("announcement_image_url")
    private String announcementImageUrl;

    public boolean getIsActive() {
        return isActive;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getAnnouncementImageUrl() {
        return announcementImageUrl;
    }
}
