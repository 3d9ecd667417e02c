package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Creator;
import com.peldavik.kiwari.appmaster.model.pojo.RealmInt;
import com.peldavik.kiwari.appmaster.model.pojo.User;

import java.util.Date;

/**
 * pinChatRoomId is a boxed Integer, so unlike the primitive fields it can hold null, and callers
 * must check before unboxing it to an int. peldavikRoomId is a String here, although the channel
 * model keeps it as an int. lastMessageTimestamps is a Date, while the other models keep times as
 * Strings.
 */
public interface ChatroomRealmProxyInterface {
    public Integer realmGet$pinChatRoomId();
    public RealmList<User> realmGet$users();
    public boolean realmGet$isGroupChat();
    public Date realmGet$lastMessageTimestamps();
    public long realmGet$id();
    public long realmGet$lastMessageId();
    /**
     * group_avatar_url and groupAvatarUrlSdk are two distinct fields. The snake_case names are the
     * field names and must keep matching them.
     */
    public String realmGet$group_avatar_url();
    /**
     * groupAdmins is a list of RealmInt objects, not of plain ints.
     */
    public RealmList<RealmInt> realmGet$groupAdmins();
    public String realmGet$chatName();
    public String realmGet$chatAvatarUrl();
    public String realmGet$groupAvatarUrlSdk();
    public boolean realmGet$isOfficialChat();
    public String realmGet$lastMessage();
    public RealmList<Admins> realmGet$admins();
    public boolean realmGet$is_channel();
    public int realmGet$idx();
    public Creator realmGet$creator();
    public String realmGet$peldavik_room_name();
    public String realmGet$peldavikRoomId();
    public String realmGet$peldavikTopicId();
    public int realmGet$unreadCount();
    public boolean realmGet$isPinChat();
    public void realmSet$pinChatRoomId(Integer value);
    public void realmSet$users(RealmList<User> value);
    public void realmSet$isGroupChat(boolean value);
    public void realmSet$lastMessageTimestamps(Date value);
    public void realmSet$id(long value);
    public void realmSet$lastMessageId(long value);
    public void realmSet$group_avatar_url(String value);
    public void realmSet$groupAdmins(RealmList<RealmInt> value);
    public void realmSet$chatName(String value);
    public void realmSet$chatAvatarUrl(String value);
    public void realmSet$groupAvatarUrlSdk(String value);
    public void realmSet$isOfficialChat(boolean value);
    public void realmSet$lastMessage(String value);
    public void realmSet$admins(RealmList<Admins> value);
    public void realmSet$is_channel(boolean value);
    public void realmSet$idx(int value);
    public void realmSet$creator(Creator value);
    public void realmSet$peldavik_room_name(String value);
    public void realmSet$peldavikRoomId(String value);
    public void realmSet$peldavikTopicId(String value);
    public void realmSet$unreadCount(int value);
    public void realmSet$isPinChat(boolean value);
}
