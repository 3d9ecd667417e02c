/*
 * Declares get and set accessors for the six fields of the Channel model, which links one Chatroom
 * beside its own result fields.
 */
package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.Chatroom;

public interface ChannelRealmProxyInterface {
    public boolean realmGet$hasJoined();
    public String realmGet$uniqueId();
    public boolean realmGet$success();
    public Chatroom realmGet$chat_room();
    /**
     * room_id is an int, while the linked Chatroom keeps its id as a long.
     */
    public int realmGet$room_id();
    public String realmGet$message();
    public void realmSet$hasJoined(boolean value);
    public void realmSet$uniqueId(String value);
    public void realmSet$success(boolean value);
    public void realmSet$chat_room(Chatroom value);
    public void realmSet$room_id(int value);
    public void realmSet$message(String value);
}
