/*
 * Chatroom holds one chat room's data as a Realm object, keyed by id, with extra flags for list
 * display. It can also be sent through an Android Parcel. The parcel constructor and writeToParcel
 * must handle the same fields in the same order, since the parcel format has no field names.
 * Identity comes from id alone, through equals and hashCode.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldavik.sdk.chat.core.data.model.PeldavikComment;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;

/**
 * Realm-persisted chat room that can also travel in a Parcel. The parcel carries only a subset:
 * users, groupAdmins, creator, admins, lastMessageTimestamps and peldavikComment are not written, so
 * they come back null after unparceling.
 */
public class Chatroom extends RealmObject implements Parcelable {
    /**
     * Indexed for faster Realm queries but not unique; only id is the primary key.
     */
    @Index
    private int idx;
    /**
     * Primary key, and the only field that equals and hashCode compare.
     */
    @PrimaryKey
    private long id;

    private String chatName;
    private String chatAvatarUrl;
    private String peldavik_room_name;

    private String peldavikRoomId;
    private String group_avatar_url;

    private String peldavikTopicId;
    private boolean isGroupChat;
    private boolean is_channel;

    private int unreadCount;
    private long lastMessageId;
    private String lastMessage;
    private Date lastMessageTimestamps;

    private RealmList<User> users;

    //Custom
    private String groupAvatarUrlSdk;
    /**
     * No setter is shown, so it stays false unless Realm or an unparceled copy supplies a value.
     */
    private boolean isOfficialChat = false;
    private boolean isPinChat = false;
    private Integer pinChatRoomId;
    private RealmList<RealmInt> groupAdmins;
    private com.peldavik.kiwari.appmaster.model.pojo.Creator creator;
    private RealmList<Admins> admins;

    @Ignore
    private boolean isFirstCategory = false;
    @Ignore
    private boolean isMessage = false;
    @Ignore
    private transient PeldavikComment peldavikComment = null;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Chatroom> CREATOR = new Creator<Chatroom>() {
        @Override
        public Chatroom createFromParcel(Parcel in) {
            // Delegates to the protected parcel constructor, which rebuilds the fields in write
            // order.
            return new Chatroom(in);
        }

        @Override
        public Chatroom[] newArray(int size) {
            return new Chatroom[size];
        }
    };

    public boolean isChannel() {
        return is_channel;
    }

    public void setChannel(boolean channel) {
        this.is_channel = channel;
    }

    public RealmList<Admins> getAdmins() {
        return admins;
    }

    public void setAdmins(RealmList<Admins> admins) {
        this.admins = admins;
    }

    public Chatroom() {
    }

    /**
     * Reads must follow writeToParcel step for step; moving, adding or dropping one read shifts
     * every later value.
     */
    protected Chatroom(Parcel in) {
        idx = in.readInt();
        id = in.readLong();
        chatName = in.readString();
        chatAvatarUrl = in.readString();
        peldavik_room_name = in.readString();
        peldavikRoomId = in.readString();
        group_avatar_url = in.readString();
        peldavikTopicId = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        isGroupChat = in.readByte() != 0;
        is_channel = in.readByte() != 0;
        unreadCount = in.readInt();
        lastMessageId = in.readLong();
        lastMessage = in.readString();
        groupAvatarUrlSdk = in.readString();
        isOfficialChat = in.readByte() != 0;
        isPinChat = in.readByte() != 0;

        // A flag byte comes before the optional Integer: null writes only 0, while 42 writes 1 and
        // then 42, so null survives the round trip.
        if (in.readByte() == 0) {
            pinChatRoomId = null;
        } else {
            pinChatRoomId = in.readInt();
        }

        isFirstCategory = in.readByte() != 0;
        isMessage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeLong(id);
        dest.writeString(chatName);
        dest.writeString(chatAvatarUrl);
        dest.writeString(peldavik_room_name);
        dest.writeString(peldavikRoomId);
        dest.writeString(group_avatar_url);
        dest.writeString(peldavikTopicId);
        dest.writeByte((byte) (isGroupChat ? 1 : 0));
        dest.writeByte((byte) (is_channel ? 1 : 0));
        dest.writeInt(unreadCount);
        dest.writeLong(lastMessageId);
        dest.writeString(lastMessage);
        dest.writeString(groupAvatarUrlSdk);
        dest.writeByte((byte) (isOfficialChat ? 1 : 0));
        dest.writeByte((byte) (isPinChat ? 1 : 0));
        // Writes a presence byte first, because Parcel.writeInt cannot take a null Integer.
        if (pinChatRoomId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pinChatRoomId);
        }
        dest.writeByte((byte) (isFirstCategory ? 1 : 0));
        dest.writeByte((byte) (isMessage ? 1 : 0));
    }

    public int getIdx() {
        return idx;
    }

    public long getId() {
        return id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatAvatarUrl() {
        return chatAvatarUrl;
    }

    public void setChatAvatarUrl(String chatAvatarUrl) {
        this.chatAvatarUrl = chatAvatarUrl;
    }

    public String getPeldavikRoomName() {
        return peldavik_room_name;
    }

    public void setPeldavikRoomName(String peldavik_room_name) {
        this.peldavik_room_name = peldavik_room_name;
    }

    public String getPeldavikRoomId() {
        return peldavikRoomId;
    }

    public void setPeldavikRoomId(String peldavikRoomId) {
        this.peldavikRoomId = peldavikRoomId;
    }

    public String getPeldavikTopicId() {
        return peldavikTopicId;
    }

    public void setPeldavikTopicId(String peldavikTopicId) {
        this.peldavikTopicId = peldavikTopicId;
    }

    public boolean isGroupChat() {
        return isGroupChat;
    }

    public void setGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Date getLastMessageTimestamps() {
        return lastMessageTimestamps;
    }

    public void setLastMessageTimestamps(Date lastMessageTimestamps) {
        this.lastMessageTimestamps = lastMessageTimestamps;
    }

    /**
     * Returns the stored RealmList itself, not a copy, and it is null until setUsers or Realm
     * fills it.
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * Replaces the field with a new unmanaged RealmList holding the given elements, so later
     * changes to the caller's list do not show here.
     */
    public void setUsers(List<User> users) {
        this.users = new RealmList<>();
        this.users.addAll(users);
    }

    public String getGroupAvatarUrlSdk() {
        return groupAvatarUrlSdk;
    }

    public String getGroup_avatar_url() {
        return group_avatar_url;
    }

    public void setGroup_avatar_url(String group_avatar_url) {
        this.group_avatar_url = group_avatar_url;
    }


    public boolean isOfficialChat() {
        return isOfficialChat;
    }

    @Override
    public boolean equals(Object obj) {
        // Two rooms with the same id are equal even if their names or counts differ.
        return obj instanceof Chatroom && (this.id == ((Chatroom) obj).id);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does: for id 0x100000002, id >>>
        // 32 is 1, and 0x100000002 ^ 1 is 0x100000003, which casts to 3.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isPinChat() {
        return isPinChat;
    }

    /**
     * setPinChat and setIsPinChat both write the same field.
     */
    public void setPinChat(boolean pinChat) {
        isPinChat = pinChat;
    }

    public void setIsPinChat(boolean pinChat) {
        isPinChat = pinChat;
    }

    public Integer getPinChatRoomId() {
        return pinChatRoomId;
    }

    public void setPinChatRoomId(Integer pinChatRoomId) {
        this.pinChatRoomId = pinChatRoomId;
    }


    /**
     * No setter exists here, so the list is whatever Realm loaded, or null.
     */
    public List<RealmInt> getGroupAdmins() {
        return groupAdmins;
    }


    public com.peldavik.kiwari.appmaster.model.pojo.Creator getCreator() {
        return creator;
    }

    public void setCreator(com.peldavik.kiwari.appmaster.model.pojo.Creator creator) {
        this.creator = creator;
    }

    public boolean isFirstCategory() {
        return isFirstCategory;
    }

    public void setFirstCategory(boolean firstCategory) {
        isFirstCategory = firstCategory;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    public PeldavikComment getPeldavikComment() {
        return peldavikComment;
    }

    public void setPeldavikComment(PeldavikComment peldavikComment) {
        this.peldavikComment = peldavikComment;
    }
}
