/*
 * Chooses the preview by comment type. Image and video give a label plus an optional caption,
 * audio and location give a fixed label, and file and contact give a label filled with the
 * attachment or contact name. Every other type gives the raw message. The labels are resource
 * strings read through the application instance, so they follow the app's language.
 */
package com.peldavik.kiwari.appmaster.util;

import android.content.Context;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.qisme.appmaster.R;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

/**
 * One-line preview of a comment for room lists: its text, or a word for attachments.
 */
public class PeldavikMessageUtil {

    public static String getReadableMessage(PeldavikComment comment) {
        Context context = KiwariMasterApp.getInstance();
        switch (comment.getType()) {
            case IMAGE:
                return withCaption(context.getString(R.string.core_message_image), comment.getCaption());
            case VIDEO:
                return withCaption(context.getString(R.string.core_message_video), comment.getCaption());
            case AUDIO:
                return context.getString(R.string.core_message_audio);
            case FILE:
                return context.getString(R.string.core_message_file, comment.getAttachmentName());
            case CONTACT:
                // Expects getContact() to be non-null for contact comments; the contact's name
                // fills the string's placeholder.
                return context.getString(R.string.core_message_contact, comment.getContact().getName());
            case LOCATION:
                return context.getString(R.string.core_message_location);
            default:
                // Text, system events and any other type fall back to the message body, with null
                // turned into an empty string so this branch never returns null.
                return comment.getMessage() == null ? "" : comment.getMessage();
        }
    }

    private static String withCaption(String label, String caption) {
        // Null and empty captions both give the bare label; for example, label "Photo" with
        // caption "beach" gives "Photo: beach".
        return caption == null || caption.isEmpty() ? label : label + ": " + caption;
    }
}
