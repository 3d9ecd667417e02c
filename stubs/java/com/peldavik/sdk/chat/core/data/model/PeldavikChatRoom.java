// Stand-in for the chat SDK's room model (written from the app's calls).
package com.peldavik.sdk.chat.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room: 1:1 (distinctId holds both partners' emails), group or channel. Rooms are equal
 * when their ids are equal. The member list is always a non-null ArrayList.
 */
public class PeldavikChatRoom implements Parcelable {
    private long id;
    private String distinctId;
    private String uniqueId;
    private String name;
    private JSONObject options;
    private boolean group;
    private boolean channel;
    private String avatarUrl;
    private ArrayList<PeldavikRoomMember> member = new ArrayList<>();
    private int unreadCount;
    private PeldavikComment lastComment;
    private int memberCount;

    public PeldavikChatRoom() {
    }

    protected PeldavikChatRoom(Parcel in) {
        id = in.readLong();
        distinctId = in.readString();
        uniqueId = in.readString();
        name = in.readString();
        String opts = in.readString();
        try {
            options = opts == null ? null : new JSONObject(opts);
        } catch (JSONException e) {
            options = null;
        }
        group = in.readByte() != 0;
        channel = in.readByte() != 0;
        avatarUrl = in.readString();
        member = in.createTypedArrayList(PeldavikRoomMember.CREATOR);
        if (member == null) {
            member = new ArrayList<>();
        }
        unreadCount = in.readInt();
        lastComment = in.readParcelable(PeldavikComment.class.getClassLoader());
        memberCount = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isChannel() {
        return channel;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<PeldavikRoomMember> getMember() {
        return member;
    }

    public void setMember(List<PeldavikRoomMember> member) {
        this.member = member == null ? new ArrayList<>()
                : member instanceof ArrayList ? (ArrayList<PeldavikRoomMember>) member : new ArrayList<>(member);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public PeldavikComment getLastComment() {
        return lastComment;
    }

    public void setLastComment(PeldavikComment lastComment) {
        this.lastComment = lastComment;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof PeldavikChatRoom && ((PeldavikChatRoom) o).id == id);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(distinctId);
        dest.writeString(uniqueId);
        dest.writeString(name);
        dest.writeString(options == null ? null : options.toString());
        dest.writeByte((byte) (group ? 1 : 0));
        dest.writeByte((byte) (channel ? 1 : 0));
        dest.writeString(avatarUrl);
        dest.writeTypedList(member);
        dest.writeInt(unreadCount);
        dest.writeParcelable(lastComment, flags);
        dest.writeInt(memberCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PeldavikChatRoom> CREATOR = new Creator<PeldavikChatRoom>() {
        @Override
        public PeldavikChatRoom createFromParcel(Parcel in) {
            return new PeldavikChatRoom(in);
        }

        @Override
        public PeldavikChatRoom[] newArray(int size) {
            return new PeldavikChatRoom[size];
        }
    };

    @Override
    public String toString() {
        return "PeldavikChatRoom{" + id + ", " + name + ", group=" + group + ", channel=" + channel + "}";
    }
}
