/*
 * Carries a chat room between Realm storage, plain PeldavikChatRoom objects and Android parcels.
 * copyToChatroom builds a new room from the wrapped one. writeToParcel writes the room's fields in
 * a fixed order, and CREATOR reads them back in that same order. Adding, removing or moving a
 * field therefore needs the same change in both writeToParcel and createFromParcel.
 */
package com.peldavik.kiwari.custom.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldavik.sdk.chat.core.data.model.PeldavikChatRoom;
import com.peldavik.sdk.chat.core.data.model.PeldavikComment;
import com.peldavik.sdk.chat.core.data.model.PeldavikRoomMember;

import io.realm.RealmModel;

import java.util.List;

import org.json.JSONObject;

/**
 * Wraps one PeldavikChatRoom, and every accessor reads or writes that room directly. The accessors,
 * toString and writeToParcel all dereference it, so the wrapped room must not be null.
 */
public class SavedPeldavikChatRoom implements RealmModel, Parcelable{

    /**
     * This is the single room behind every accessor. It is set by the constructor and can be
     * swapped with setmPeldavikChatRoom.
     */
    PeldavikChatRoom mPeldavikChatRoom;

    /**
     * Builds a new PeldavikChatRoom field by field from the wrapped room. The returned object is a
     * different instance from the one held in mPeldavikChatRoom.
     */
    public PeldavikChatRoom copyToChatroom(){
        // The id and the counts are primitives and are copied by value. The options, member list
        // and last comment are handed over as whatever the wrapped room's getters return.
        PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
        peldavikChatRoom.setOptions(getOptions());
        peldavikChatRoom.setMemberCount(getMemberCount());
        peldavikChatRoom.setMember(getMember());
        peldavikChatRoom.setLastComment(getLastComment());
        peldavikChatRoom.setUnreadCount(getUnreadCount());
        peldavikChatRoom.setAvatarUrl(getAvatarUrl());
        peldavikChatRoom.setChannel(isChannel());
        peldavikChatRoom.setGroup(isGroup());
        peldavikChatRoom.setName(getName());
        peldavikChatRoom.setUniqueId(getUniqueId());
        peldavikChatRoom.setDistinctId(getDistinctId());
        peldavikChatRoom.setId(getId());
        return peldavikChatRoom;
    }

    public long getId() {
        return mPeldavikChatRoom.getId();
    }

    /**
     * Each setter writes straight into the wrapped room, so it changes the same PeldavikChatRoom
     * object that was given to the constructor.
     */
    public void setId(long id) {
        mPeldavikChatRoom.setId(id);
    }

    public String getDistinctId() {
        return mPeldavikChatRoom.getDistinctId();
    }

    public void setDistinctId(String distinctId) {
        mPeldavikChatRoom.setDistinctId(distinctId);
    }

    public String getUniqueId() {
        return mPeldavikChatRoom.getUniqueId();
    }

    public void setUniqueId(String uniqueId) {
        mPeldavikChatRoom.setUniqueId(uniqueId);
    }

    public String getName() {
        return mPeldavikChatRoom.getName();
    }

    public void setName(String name) {
        mPeldavikChatRoom.setName(name);
    }

    public JSONObject getOptions() {
        return mPeldavikChatRoom.getOptions();
    }

    public void setOptions(JSONObject options) {
        mPeldavikChatRoom.setOptions(options);
    }

    public boolean isGroup() {
        return mPeldavikChatRoom.isGroup();
    }

    public void setGroup(boolean group) {
        mPeldavikChatRoom.setGroup(group);
    }

    public boolean isChannel() {
        return mPeldavikChatRoom.isChannel();
    }

    public void setChannel(boolean channel) {
        mPeldavikChatRoom.setChannel(channel);
    }

    public String getAvatarUrl() {
        return mPeldavikChatRoom.getAvatarUrl();
    }

    public void setAvatarUrl(String avatarUrl) {
        mPeldavikChatRoom.setAvatarUrl(avatarUrl);
    }

    public List<PeldavikRoomMember> getMember() {
        return mPeldavikChatRoom.getMember();
    }

    public void setMember(List<PeldavikRoomMember> member) {
        mPeldavikChatRoom.setMember(member);
    }

    public int getUnreadCount() {
        return mPeldavikChatRoom.getUnreadCount();
    }

    public void setUnreadCount(int unreadCount) {
        mPeldavikChatRoom.setUnreadCount(unreadCount);
    }

    public PeldavikComment getLastComment() {
        return mPeldavikChatRoom.getLastComment();
    }

    public void setLastComment(PeldavikComment lastComment) {
        mPeldavikChatRoom.setLastComment(lastComment);
    }

    public int getMemberCount() {
        return mPeldavikChatRoom.getMemberCount();
    }

    public void setMemberCount(int memberCount) {
        mPeldavikChatRoom.setMemberCount(memberCount);
    }

    /**
     * Keeps a reference to the given room, not a copy, so changes made through this wrapper's
     * setters are visible to whoever still holds that room.
     */
    public SavedPeldavikChatRoom(PeldavikChatRoom mPeldavikChatRoom) {
        this.mPeldavikChatRoom = mPeldavikChatRoom;
    }

    /**
     * Returns the live wrapped room. Changes to it show up in every accessor of this wrapper.
     */
    public PeldavikChatRoom getmPeldavikChatRoom() {
        return mPeldavikChatRoom;
    }

    public void setmPeldavikChatRoom(PeldavikChatRoom mPeldavikChatRoom) {
        this.mPeldavikChatRoom = mPeldavikChatRoom;
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The output is labelled PeldavikChatRoom and lists the wrapped room's fields in the same
        // order that writeToParcel uses.
        return "PeldavikChatRoom{"
                + "id="
                + mPeldavikChatRoom.getId()
                + ", distinctId='"
                + mPeldavikChatRoom.getDistinctId()
                + '\''
                + ", uniqueId='"
                + mPeldavikChatRoom.getUniqueId()
                + '\''
                + ", name='"
                + mPeldavikChatRoom.getName()
                + '\''
                + ", options="
                + mPeldavikChatRoom.getOptions()
                + ", group="
                + mPeldavikChatRoom.isGroup()
                + ", channel="
                + mPeldavikChatRoom.isChannel()
                + ", avatarUrl='"
                + mPeldavikChatRoom.getAvatarUrl()
                + '\''
                + ", member="
                + mPeldavikChatRoom.getMember()
                + ", unreadCount="
                + mPeldavikChatRoom.getUnreadCount()
                + ", lastComment="
                + mPeldavikChatRoom.getLastComment()
                + ", memberCount="
                + mPeldavikChatRoom.getMemberCount()
                + '}';
    }

    /**
     * This field order is the parcel format. createFromParcel reads the same twelve values in
     * exactly this order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPeldavikChatRoom.getId());
        dest.writeString(mPeldavikChatRoom.getDistinctId());
        dest.writeString(mPeldavikChatRoom.getUniqueId());
        dest.writeString(mPeldavikChatRoom.getName());
        // A null options object is replaced with an empty JSONObject on the wrapped room itself.
        // Options are then always written as a JSON string, "{}" when empty, and the room keeps
        // that empty object after being parceled.
        if (mPeldavikChatRoom.getOptions() == null) mPeldavikChatRoom.setOptions(new JSONObject());
        dest.writeString(mPeldavikChatRoom.getOptions().toString());
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (mPeldavikChatRoom.isGroup() ? 1 : 0));
        dest.writeByte((byte) (mPeldavikChatRoom.isChannel() ? 1 : 0));
        dest.writeString(mPeldavikChatRoom.getAvatarUrl());
        // writeTypedList writes a null list as a length of -1, which createTypedArrayList on the
        // reading side turns back into null.
        dest.writeTypedList(mPeldavikChatRoom.getMember());
        dest.writeInt(mPeldavikChatRoom.getUnreadCount());
        // writeParcelable records the comment's class name along with its data, so the reader
        // needs a class loader that can find PeldavikComment.
        dest.writeParcelable(mPeldavikChatRoom.getLastComment(), flags);
        dest.writeInt(mPeldavikChatRoom.getMemberCount());
    }

    public static final Parcelable.Creator<SavedPeldavikChatRoom> CREATOR =
            new Parcelable.Creator<SavedPeldavikChatRoom>() {
                @Override public SavedPeldavikChatRoom createFromParcel(Parcel source) {
                    // A new room is filled field by field and then wrapped. The result never
                    // shares a room object with the parcel's writer.
                    PeldavikChatRoom peldavikChatRoom = new PeldavikChatRoom();
                    peldavikChatRoom.setId(source.readLong());
                    peldavikChatRoom.setDistinctId(source.readString());
                    peldavikChatRoom.setUniqueId(source.readString());
                    peldavikChatRoom.setName(source.readString());
                    // If the options string fails to parse, the exception is swallowed and options
                    // stay as the new room left them. Reading goes on, and the string was already
                    // consumed, so the fields after it still line up.
                    try {
                        peldavikChatRoom.setOptions(new JSONObject(source.readString()));
                    } catch (Exception e) {
                        // do nothing
                    }
                    peldavikChatRoom.setGroup(source.readByte() != 0);
                    peldavikChatRoom.setChannel(source.readByte() != 0);
                    peldavikChatRoom.setAvatarUrl(source.readString());
                    peldavikChatRoom.setMember(source.createTypedArrayList(PeldavikRoomMember.CREATOR));
                    peldavikChatRoom.setUnreadCount(source.readInt());
                    peldavikChatRoom.setLastComment(
                            source.readParcelable(PeldavikComment.class.getClassLoader()));
                    peldavikChatRoom.setMemberCount(source.readInt());
                    return new SavedPeldavikChatRoom(peldavikChatRoom);
                }

                // Parcelable.Creator requires this array factory. Every slot in the returned array
                // starts out null.
                @Override public SavedPeldavikChatRoom[] newArray(int size) {
                    return new SavedPeldavikChatRoom[size];
                }
            };
}
