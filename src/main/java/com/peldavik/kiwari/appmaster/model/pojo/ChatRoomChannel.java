/*
 * Models a chat room record as Gson reads it from JSON, with every field given an explicit
 * snake_case key. It is also the shape Realm stores, including links to Creator and Target objects
 * and a list of Admins. No field is marked @PrimaryKey, so Realm enforces no uniqueness on id or
 * peldavikRoomId. Unlike Channel it is not Parcelable, and its toString reports every field except
 * admins.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class ChatRoomChannel extends RealmObject {

    /**
     * Creator here resolves to a type in this package, not Parcelable.Creator, because the class
     * does not implement Parcelable and imports no other Creator.
     */
    @SerializedName("creator")
    private Creator creator;

    @SerializedName("chat_avatar_url")
    private String chatAvatarUrl;

    /**
     * Both timestamps, this one and updatedAt, are kept as the raw strings received; nothing here
     * parses them.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("peldavik_room_name")
    private String peldavikRoomName;

    /**
     * Primitive int and boolean fields fall back to 0 and false when their JSON key is absent. So
     * a missing id cannot be told apart from id 0.
     */
    @SerializedName("application_id")
    private int applicationId;

    @SerializedName("is_public_chat")
    private boolean isPublicChat;

    @SerializedName("group_avatar_url")
    private String groupAvatarUrl;

    @SerializedName("target")
    private Target target;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Read and written through two accessor pairs, setIsChannel/isIsChannel and
     * setChannel/isChannel, which share this one field.
     */
    @SerializedName("is_channel")
    private boolean isChannel;

    @SerializedName("peldavik_room_id")
    private int peldavikRoomId;

    @SerializedName("id")
    private int id;

    @SerializedName("is_official_chat")
    private boolean isOfficialChat;

    @SerializedName("is_group_chat")
    private boolean isGroupChat;

    @SerializedName("chat_name")
    private String chatName;

    /**
     * Declared as RealmList because Realm persists to-many links only through that type. Each
     * element is stored as a link to an Admins record keyed by that record's id.
     */
    @SerializedName("admins")
    private RealmList<Admins> admins;

    /**
     * Realm requires this public no-argument constructor, and Gson uses it.
     */
    public ChatRoomChannel() {
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setChatAvatarUrl(String chatAvatarUrl) {
        this.chatAvatarUrl = chatAvatarUrl;
    }

    public String getChatAvatarUrl() {
        return chatAvatarUrl;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setPeldavikRoomName(String peldavikRoomName) {
        this.peldavikRoomName = peldavikRoomName;
    }

    public String getPeldavikRoomName() {
        return peldavikRoomName;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setIsPublicChat(boolean isPublicChat) {
        this.isPublicChat = isPublicChat;
    }

    public boolean isIsPublicChat() {
        return isPublicChat;
    }

    public void setGroupAvatarUrl(String groupAvatarUrl) {
        this.groupAvatarUrl = groupAvatarUrl;
    }

    public String getGroupAvatarUrl() {
        return groupAvatarUrl;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setIsChannel(boolean isChannel) {
        this.isChannel = isChannel;
    }

    public boolean isIsChannel() {
        return isChannel;
    }

    public void setPeldavikRoomId(int peldavikRoomId) {
        this.peldavikRoomId = peldavikRoomId;
    }

    public int getPeldavikRoomId() {
        return peldavikRoomId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIsOfficialChat(boolean isOfficialChat) {
        this.isOfficialChat = isOfficialChat;
    }

    public boolean isIsOfficialChat() {
        return isOfficialChat;
    }

    public void setIsGroupChat(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    public boolean isIsGroupChat() {
        return isGroupChat;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatName() {
        return chatName;
    }

    /**
     * Returns the RealmList typed as List. Callers can read and add through it, but cannot pass
     * the result back to setAdmins without a cast.
     */
    public List<Admins> getAdmins() {
        return admins;
    }

    /**
     * Accepts only RealmList, not any List. On a managed instance, setting it replaces the whole
     * link list and must happen inside a write transaction.
     */
    public void setAdmins(RealmList<Admins> admins) {
        this.admins = admins;
    }

    /**
     * Uses the same field as isIsChannel, so setChannel(true) makes both getters return true.
     */
    public boolean isChannel() {
        return isChannel;
    }

    public void setChannel(boolean channel) {
        this.isChannel = channel;
    }

    @Override
    public String toString(){
        // Null links print as the text null, and the admins list is not included.
        return
                "ChatRoomChannel{" +
                        "creator = '" + creator + '\'' +
                        ",chat_avatar_url = '" + chatAvatarUrl + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",peldavik_room_name = '" + peldavikRoomName + '\'' +
                        ",application_id = '" + applicationId + '\'' +
                        ",is_public_chat = '" + isPublicChat + '\'' +
                        ",group_avatar_url = '" + groupAvatarUrl + '\'' +
                        ",target = '" + target + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",is_channel = '" + isChannel + '\'' +
                        ",peldavik_room_id = '" + peldavikRoomId + '\'' +
                        ",id = '" + id + '\'' +
                        ",is_official_chat = '" + isOfficialChat + '\'' +
                        ",is_group_chat = '" + isGroupChat + '\'' +
                        ",chat_name = '" + chatName + '\'' +
                        "}";
    }
}
