/*
 * Describes one admin account as a Realm record that Gson fills from JSON and that links to an
 * AdditionalInfos record. The three fields marked @Ignore live only in memory, so any instance
 * loaded from Realm holds their defaults. The class has plain getters and setters and no logic of
 * its own, and ChatRoomChannel keeps a RealmList of these records.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by id. Only peldavikEmail carries an explicit JSON name; every other field maps
 * by its own name.
 */
public class Admins extends RealmObject implements Cloneable {

    @Ignore
    private int contactCategory;

    /**
     * Realm requires this value to be unique among stored Admins. As a primitive long it is 0 when
     * the JSON has no id.
     */
    @PrimaryKey
    private long id;
    private String phoneNumber;
    private String fullname;
    private String email;
    private String avatarUrl;
    @SerializedName("peldavik_email")
    private String peldavikEmail;
    private String peldavikToken;
    /**
     * Boolean fields keep the "is" prefix and carry no SerializedName, so Gson expects JSON keys
     * such as isFavored and isPublic literally.
     */
    private boolean isFavored;
    private boolean isPublic;
    private boolean isOfficial;
    private  boolean isContact;
    private String gender;
    private String dateOfBirth;
    private String description;
    private boolean isBot;
    private boolean isChannel;
    /**
     * Stored as a Realm link to a separate AdditionalInfos object rather than inlined. It is null
     * when the JSON has no such key.
     */
    private AdditionalInfos additionalInfos;
    /**
     * Like contactCategory, these two flags live only in memory and revert to false on any
     * instance read from Realm.
     */
    @Ignore
    private boolean isFirstInCategory;
    @Ignore
    private boolean isTagged;

    /**
     * Realm needs a public no-argument constructor for its generated proxy subclass.
     */
    public Admins() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeldavikEmail() {
        return peldavikEmail;
    }

    public void setPeldavikEmail(String peldavikEmail) {
        this.peldavikEmail = peldavikEmail;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * The boolean setters drop the "is" prefix while the getters keep it, so setPublic pairs with
     * isPublic.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getPeldavikToken() {
        return peldavikToken;
    }

    public void setPeldavikToken(String peldavikToken) {
        this.peldavikToken = peldavikToken;
    }

    public boolean isFavored() {
        return isFavored;
    }

    public void setFavored(boolean isFavored) {
        this.isFavored = isFavored;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isContact() {
        return isContact;
    }

    public void setContact(boolean isContact) {
        this.isContact = isContact;
    }

    public boolean isBot() {
        return isBot;
    }

    public void setBot(boolean bot) {
        isBot = bot;
    }

    public boolean isChannel() {
        return isChannel;
    }

    public void setChannel(boolean channel) {
        isChannel = channel;
    }

    /**
     * Returns the linked object itself, so changes made through it affect every holder of that
     * instance. On a managed Admins, those changes need an open Realm write transaction.
     */
    public AdditionalInfos getAdditionalInfos() {
        return additionalInfos;
    }

    public void setAdditionalInfos(AdditionalInfos additionalInfos) {
        this.additionalInfos = additionalInfos;
    }


    /**
     * Only in memory: a value set here does not survive a round trip through Realm.
     */
    public int getContactCategory() {
        return contactCategory;
    }

    public void setContactCategory(int contactCategory) {
        this.contactCategory = contactCategory;
    }

    public boolean isFirstInCategory() {
        return isFirstInCategory;
    }

    public void setFirstInCategory(boolean firstInCategory) {
        isFirstInCategory = firstInCategory;
    }

    public boolean isTagged() {
        return isTagged;
    }

    public void setTagged(boolean tagged) {
        isTagged = tagged;
    }
}
