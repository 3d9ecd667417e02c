/*
 * Holds the creator object nested in a room, as Gson reads it and Realm stores it. Each field
 * takes the JSON key named in its SerializedName. Only the id, name, description, avatar and
 * additional infos are exposed through getters.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The user who created a room or channel, as the server sends it inside a room. The fields are the
 * ones of io.realm.CreatorRealmProxyInterface.
 */
public class Creator extends RealmObject {
    /**
     * A primitive int, so a missing or null "id" key leaves 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("email")
    private String email;
    @SerializedName("peldavik_email")
    private String peldavikEmail;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("secondary_phone_number")
    private String secondaryPhoneNumber;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("description")
    private String description;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("callback_url")
    private String callbackUrl;
    /**
     * created_at and updated_at are kept as raw strings; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Like the boolean flags below, this is a primitive: an absent key leaves 0 or false, never
     * null.
     */
    @SerializedName("verification_attempts")
    private int verificationAttempts;
    @SerializedName("is_admin")
    private boolean isAdmin;
    @SerializedName("is_official")
    private boolean isOfficial;
    @SerializedName("is_public")
    private boolean isPublic;
    @SerializedName("is_bot")
    private boolean isBot;
    @SerializedName("deleted")
    private boolean deleted;
    /**
     * A nested object, so a missing key leaves it null, and getAdditionalInfos then returns null.
     */
    @SerializedName("additional_infos")
    private AdditionalInfos additionalInfos;

    public int getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public AdditionalInfos getAdditionalInfos() {
        return additionalInfos;
    }
}
