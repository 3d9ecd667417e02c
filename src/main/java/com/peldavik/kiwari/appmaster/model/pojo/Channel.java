/*
 * Carries a room id, success and joined flags, a unique id, a message and a linked Chatroom. Gson
 * fills it from JSON, Realm stores it keyed on room_id, and Android passes it between components
 * as a Parcelable. Parcelling covers every field except chat_room, so a Channel rebuilt from a
 * Parcel has a null chat room link. The Parcel constructor and writeToParcel must agree on the
 * sequence int, string, byte, byte, string.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Channel extends RealmObject implements Parcelable {

    @SerializedName("has_joined")
    private boolean hasJoined;
    @SerializedName("success")
    private boolean success;
    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * Has no SerializedName, so Gson reads the JSON key room_id by field name. Realm keeps one
     * stored Channel per value.
     */
    @PrimaryKey
    private int room_id;
    /**
     * Gson maps this from a chat_room key by field name. It is reached through setChatRoomChannel
     * and getChatRoomChannel.
     */
    private Chatroom chat_room;
    @SerializedName("message")
    private String message;

    public Channel() {
    }

    /**
     * Booleans arrive as single bytes, and any nonzero byte is read as true.
     */
    protected Channel(Parcel in) {
        setRoomId(in.readInt());
        setUniqueId(in.readString());
        setSuccess(in.readByte() != 0);
        setHasJoined(in.readByte() != 0);
        setMessage(in.readString());
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public void setRoomId(int roomId) {
        room_id = roomId;
    }

    public int getRoomId() {
        return room_id;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setChatRoomChannel(Chatroom chatroom) {
        chat_room = chatroom;
    }

    public Chatroom getChatRoomChannel() {
        return chat_room;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    @Override
    public String toString() {
        return
                "Channel{" +
                        "room_id = '" + room_id + '\'' +
                        ",unique_id = '" + uniqueId + '\'' +
                        ",success = '" + success + '\'' +
                        ",chat_room_channel = '" + chat_room + '\'' +
                        ",message = '" + message + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        // Zero means the written content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getRoomId());
        dest.writeString(getUniqueId());
        // Writes 1 for true and 0 for false, matching the != 0 test in the Parcel constructor. For
        // example, success true and hasJoined false write bytes 1 then 0.
        dest.writeByte((byte) (isSuccess() ? 1 : 0));
        dest.writeByte((byte) (isHasJoined() ? 1 : 0));
        dest.writeString(getMessage());
    }
}
