package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.Admins;
import com.peldavik.kiwari.appmaster.model.pojo.Creator;
import com.peldavik.kiwari.appmaster.model.pojo.Target;

/**
 * Here peldavikRoomId and id are ints, while ChatroomRealmProxyInterface keeps peldavikRoomId as a
 * String and id as a long. Copying between the two models needs a conversion. admins is a to-many
 * RealmList, while creator and target each link a single object. createdAt and updatedAt are
 * Strings.
 */
public interface ChatRoomChannelRealmProxyInterface {
    public boolean realmGet$isGroupChat();
    public String realmGet$chatAvatarUrl();
    public String realmGet$groupAvatarUrl();
    public String realmGet$updatedAt();
    public int realmGet$peldavikRoomId();
    public String realmGet$createdAt();
    public boolean realmGet$isChannel();
    public boolean realmGet$isPublicChat();
    public boolean realmGet$isOfficialChat();
    public Creator realmGet$creator();
    public int realmGet$applicationId();
    public String realmGet$peldavikRoomName();
    public int realmGet$id();
    public Target realmGet$target();
    public RealmList<Admins> realmGet$admins();
    public String realmGet$chatName();
    public void realmSet$isGroupChat(boolean value);
    public void realmSet$chatAvatarUrl(String value);
    public void realmSet$groupAvatarUrl(String value);
    public void realmSet$updatedAt(String value);
    public void realmSet$peldavikRoomId(int value);
    public void realmSet$createdAt(String value);
    public void realmSet$isChannel(boolean value);
    public void realmSet$isPublicChat(boolean value);
    public void realmSet$isOfficialChat(boolean value);
    public void realmSet$creator(Creator value);
    public void realmSet$applicationId(int value);
    public void realmSet$peldavikRoomName(String value);
    public void realmSet$id(int value);
    public void realmSet$target(Target value);
    public void realmSet$admins(RealmList<Admins> value);
    public void realmSet$chatName(String value);
}
