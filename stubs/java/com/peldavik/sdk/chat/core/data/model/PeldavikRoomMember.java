// Stand-in for the chat SDK's room member model (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One participant of a room, with the last comment ids that reached and were read by them.
 */
public class PeldavikRoomMember implements Parcelable {
    private String email;
    private String username;
    private String avatar;
    private long lastReadCommentId;
    private long lastDeliveredCommentId;

    public PeldavikRoomMember() {
    }

    protected PeldavikRoomMember(Parcel in) {
        email = in.readString();
        username = in.readString();
        avatar = in.readString();
        lastReadCommentId = in.readLong();
        lastDeliveredCommentId = in.readLong();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getLastReadCommentId() {
        return lastReadCommentId;
    }

    public void setLastReadCommentId(long lastReadCommentId) {
        this.lastReadCommentId = lastReadCommentId;
    }

    public long getLastDeliveredCommentId() {
        return lastDeliveredCommentId;
    }

    public void setLastDeliveredCommentId(long lastDeliveredCommentId) {
        this.lastDeliveredCommentId = lastDeliveredCommentId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeLong(lastReadCommentId);
        dest.writeLong(lastDeliveredCommentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PeldavikRoomMember> CREATOR = new Parcelable.Creator<PeldavikRoomMember>() {
        @Override
        public PeldavikRoomMember createFromParcel(Parcel in) {
            return new PeldavikRoomMember(in);
        }

        @Override
        public PeldavikRoomMember[] newArray(int size) {
            return new PeldavikRoomMember[size];
        }
    };

    @Override
    public String toString() {
        return "PeldavikRoomMember{" + email + ", " + username + "}";
    }
}
