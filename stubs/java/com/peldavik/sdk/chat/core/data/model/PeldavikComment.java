// Stand-in for the chat SDK's comment (message) model (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.peldavik.sdk.Peldavik;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One message of a room. The client names it with uniqueId before sending; the server gives it
 * an id. Comments are equal when their uniqueIds are equal. The kind (Type) follows the raw type
 * ("text", "reply", "file_attachment", "custom", "system_event", "contact_person", "location"),
 * file attachments further by the file extension. The payload is JSON text.
 */
public class PeldavikComment implements Parcelable {
    public static final int STATE_FAILED = -1;
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_ON_PELDAVIK = 2;
    public static final int STATE_DELIVERED = 3;
    public static final int STATE_READ = 4;

    private static final Pattern FILE_PATTERN = Pattern.compile("\\[file\\]\\s*(.*?)\\s*\\[/file\\]", Pattern.DOTALL);
    private static MediaPlayer mediaPlayer;

    public enum Type {
        TEXT, REPLY, IMAGE, VIDEO, AUDIO, FILE, CONTACT, LOCATION, CUSTOM, SYSTEM_EVENT
    }

    private long id;
    private long roomId;
    private String uniqueId;
    private long commentBeforeId;
    private String message;
    private String sender;
    private String senderEmail = "";
    private String senderAvatar;
    private Date time = new Date();
    private int state;
    private boolean deleted;
    private boolean hardDeleted;
    private String rawType = "text";
    private String extraPayload;
    private JSONObject extras = new JSONObject();
    private boolean downloading;
    private boolean selected;
    private int progress;
    private PeldavikComment replyTo;

    public PeldavikComment() {
    }

    protected PeldavikComment(Parcel in) {
        id = in.readLong();
        roomId = in.readLong();
        uniqueId = in.readString();
        commentBeforeId = in.readLong();
        message = in.readString();
        sender = in.readString();
        senderEmail = in.readString();
        senderAvatar = in.readString();
        time = new Date(in.readLong());
        state = in.readInt();
        deleted = in.readByte() != 0;
        hardDeleted = in.readByte() != 0;
        rawType = in.readString();
        extraPayload = in.readString();
        setExtras(parse(in.readString()));
        downloading = in.readByte() != 0;
        selected = in.readByte() != 0;
        progress = in.readInt();
    }

    private static PeldavikComment newComment(long roomId, String text) {
        PeldavikComment comment = new PeldavikComment();
        PeldavikAccount account = Peldavik.getPeldavikAccount();
        comment.roomId = roomId;
        comment.uniqueId = "android_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
        comment.message = text;
        comment.time = new Date();
        comment.state = STATE_SENDING;
        if (account != null) {
            comment.sender = account.getUsername();
            comment.senderEmail = account.getEmail();
            comment.senderAvatar = account.getAvatar();
        }
        return comment;
    }

    public static PeldavikComment generateMessage(long roomId, String text) {
        return newComment(roomId, text);
    }

    public static PeldavikComment generateFileAttachmentMessage(long roomId, String url, String caption, String fileName) {
        PeldavikComment comment = newComment(roomId, String.format("[file] %s [/file]", url));
        comment.rawType = "file_attachment";
        JSONObject payload = new JSONObject();
        try {
            payload.put("url", url).put("caption", caption).put("file_name", fileName);
        } catch (JSONException e) {
            Log.e("PeldavikComment", "payload", e);
        }
        comment.extraPayload = payload.toString();
        return comment;
    }

    public static PeldavikComment generateCustomMessage(long roomId, String text, String type, JSONObject content) {
        PeldavikComment comment = newComment(roomId, text);
        comment.rawType = "custom";
        JSONObject payload = new JSONObject();
        try {
            payload.put("type", type).put("content", content);
        } catch (JSONException e) {
            Log.e("PeldavikComment", "payload", e);
        }
        comment.extraPayload = payload.toString();
        return comment;
    }

    public static PeldavikComment generateContactMessage(long roomId, PeldavikContact contact) {
        PeldavikComment comment = newComment(roomId, contact.getName() + " - " + contact.getValue());
        comment.rawType = "contact_person";
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", contact.getName()).put("value", contact.getValue()).put("type", contact.getType());
        } catch (JSONException e) {
            Log.e("PeldavikComment", "payload", e);
        }
        comment.extraPayload = payload.toString();
        return comment;
    }

    public static PeldavikComment generateLocationMessage(long roomId, PeldavikLocation location) {
        PeldavikComment comment = newComment(roomId, location.getName() + " - " + location.getAddress());
        comment.rawType = "location";
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", location.getName()).put("address", location.getAddress())
                    .put("latitude", location.getLatitude()).put("longitude", location.getLongitude())
                    .put("map_url", location.getMapUrl());
        } catch (JSONException e) {
            Log.e("PeldavikComment", "payload", e);
        }
        comment.extraPayload = payload.toString();
        return comment;
    }

    /**
     * A text that answers repliedComment; the payload keeps what the reply bubble shows of it.
     */
    public static PeldavikComment generateReplyMessage(long roomId, String text, PeldavikComment repliedComment) {
        PeldavikComment comment = newComment(roomId, text);
        comment.rawType = "reply";
        JSONObject payload = new JSONObject();
        try {
            payload.put("text", text)
                    .put("replied_comment_id", repliedComment.getId())
                    .put("replied_comment_unique_id", repliedComment.getUniqueId())
                    .put("replied_comment_message", repliedComment.getMessage())
                    .put("replied_comment_sender_username", repliedComment.getSender())
                    .put("replied_comment_sender_email", repliedComment.getSenderEmail())
                    .put("replied_comment_type", repliedComment.getRawType())
                    .put("replied_comment_payload", repliedComment.getExtraPayload());
        } catch (JSONException e) {
            Log.e("PeldavikComment", "payload", e);
        }
        comment.extraPayload = payload.toString();
        return comment;
    }

    private static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject payload() {
        JSONObject payload = parse(extraPayload);
        return payload == null ? new JSONObject() : payload;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getCommentBeforeId() {
        return commentBeforeId;
    }

    public void setCommentBeforeId(long commentBeforeId) {
        this.commentBeforeId = commentBeforeId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail == null ? "" : senderEmail;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isHardDeleted() {
        return hardDeleted;
    }

    public void setHardDeleted(boolean hardDeleted) {
        this.hardDeleted = hardDeleted;
    }

    public String getRawType() {
        return rawType;
    }

    public void setRawType(String rawType) {
        this.rawType = rawType;
        this.replyTo = null;
    }

    public String getExtraPayload() {
        return extraPayload;
    }

    public void setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
        this.replyTo = null;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras == null ? new JSONObject() : extras;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Type getType() {
        String raw = rawType == null ? "text" : rawType.toLowerCase(Locale.US);
        switch (raw) {
            case "reply":
                return Type.REPLY;
            case "custom":
                return Type.CUSTOM;
            case "system_event":
                return Type.SYSTEM_EVENT;
            case "contact_person":
                return Type.CONTACT;
            case "location":
                return Type.LOCATION;
            case "file_attachment":
                return typeOfFile();
            default:
                return isAttachment() ? typeOfFile() : Type.TEXT;
        }
    }

    private Type typeOfFile() {
        String ext = getExtension();
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp":
                return Type.IMAGE;
            case "mp4": case "3gp": case "mkv": case "webm": case "mov":
                return Type.VIDEO;
            case "m4a": case "mp3": case "aac": case "wav": case "ogg": case "amr":
                return Type.AUDIO;
            default:
                return Type.FILE;
        }
    }

    public boolean isAttachment() {
        return "file_attachment".equals(rawType)
                || (message != null && message.trim().startsWith("[file]") && message.trim().endsWith("[/file]"));
    }

    private String attachmentUrl() {
        JSONObject payload = payload();
        String url = payload.optString("url", "");
        if (url.isEmpty() && message != null) {
            Matcher matcher = FILE_PATTERN.matcher(message);
            if (matcher.find()) {
                url = matcher.group(1);
            }
        }
        return url;
    }

    public Uri getAttachmentUri() {
        String url = attachmentUrl();
        return url.isEmpty() ? null : Uri.parse(url);
    }

    public String getCaption() {
        return payload().optString("caption", "");
    }

    public String getAttachmentName() {
        String name = payload().optString("file_name", "");
        if (name.isEmpty()) {
            String url = attachmentUrl();
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return name;
    }

    public String getExtension() {
        String name = getAttachmentName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Puts the uploaded file's URL in place of the local one, in the message and the payload.
     */
    public void updateAttachmentUrl(String url) {
        if (message != null && FILE_PATTERN.matcher(message).find()) {
            message = String.format("[file] %s [/file]", url);
        }
        JSONObject payload = parse(extraPayload);
        if (payload != null && payload.has("url")) {
            try {
                payload.put("url", url);
                extraPayload = payload.toString();
            } catch (JSONException e) {
                Log.e("PeldavikComment", "payload", e);
            }
        }
    }

    public PeldavikContact getContact() {
        JSONObject payload = payload();
        return new PeldavikContact(payload.optString("name"), payload.optString("value"), payload.optString("type"));
    }

    public PeldavikLocation getLocation() {
        JSONObject payload = payload();
        return new PeldavikLocation(payload.optString("name"), payload.optString("address"),
                payload.optDouble("latitude", 0), payload.optDouble("longitude", 0), payload.optString("map_url"));
    }

    /**
     * The comment this one answers (null when it is no reply). The same object is returned each
     * time, so changes made to it stay.
     */
    public PeldavikComment getReplyTo() {
        if (replyTo == null && "reply".equals(rawType)) {
            JSONObject payload = parse(extraPayload);
            if (payload != null) {
                PeldavikComment replied = new PeldavikComment();
                replied.id = payload.optLong("replied_comment_id");
                replied.roomId = roomId;
                replied.uniqueId = payload.optString("replied_comment_unique_id", null);
                replied.message = payload.optString("replied_comment_message", "");
                replied.sender = payload.optString("replied_comment_sender_username", "");
                replied.setSenderEmail(payload.optString("replied_comment_sender_email", ""));
                replied.rawType = payload.optString("replied_comment_type", "text");
                Object repliedPayload = payload.opt("replied_comment_payload");
                replied.extraPayload = repliedPayload == null || repliedPayload == JSONObject.NULL ? null : repliedPayload.toString();
                replyTo = replied;
            }
        }
        return replyTo;
    }

    /**
     * Plays an audio attachment: the downloaded copy when there is one, else the URL.
     */
    public void playAudio() {
        try {
            File local = Peldavik.getDataStore().getLocalPath(id);
            String source = local != null ? local.getAbsolutePath() : attachmentUrl();
            synchronized (PeldavikComment.class) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(source);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e("PeldavikComment", "playAudio", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PeldavikComment)) {
            return false;
        }
        String other = ((PeldavikComment) o).uniqueId;
        return uniqueId == null ? other == null && ((PeldavikComment) o).id == id : uniqueId.equals(other);
    }

    @Override
    public int hashCode() {
        return uniqueId == null ? (int) (id ^ (id >>> 32)) : uniqueId.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(roomId);
        dest.writeString(uniqueId);
        dest.writeLong(commentBeforeId);
        dest.writeString(message);
        dest.writeString(sender);
        dest.writeString(senderEmail);
        dest.writeString(senderAvatar);
        dest.writeLong(time == null ? 0 : time.getTime());
        dest.writeInt(state);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (hardDeleted ? 1 : 0));
        dest.writeString(rawType);
        dest.writeString(extraPayload);
        dest.writeString(extras.toString());
        dest.writeByte((byte) (downloading ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeldavikComment> CREATOR = new Creator<PeldavikComment>() {
        @Override
        public PeldavikComment createFromParcel(Parcel in) {
            return new PeldavikComment(in);
        }

        @Override
        public PeldavikComment[] newArray(int size) {
            return new PeldavikComment[size];
        }
    };

    @Override
    public String toString() {
        return "PeldavikComment{" + id + ", " + uniqueId + ", room=" + roomId + ", " + rawType + ", " + message + "}";
    }
}
