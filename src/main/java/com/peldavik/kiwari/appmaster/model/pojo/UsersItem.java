/*
 * Holds one user record as decoded by Gson from a JSON object, each field bound to its snake_case
 * key by @SerializedName, with plain getters and setters and a toString for logging. Gson fills
 * the fields directly by reflection rather than through the setters, so only the annotation
 * strings decide which keys are read. Nothing is validated or converted: timestamps and dates stay
 * as raw strings, and the one nested object becomes a separate AdditionalInfos instance.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

public class UsersItem {

    /**
     * Primitive int, so a record whose JSON lacks this key reads as 0 rather than null; the same
     * holds for id below.
     */
    @SerializedName("verification_attempts")
    private int verificationAttempts;

    @SerializedName("peldavik_email")
    private String peldavikEmail;

    @SerializedName("gender")
    private String gender;

    /**
     * Kept as the raw string from the JSON; no date format is checked or parsed here, and the same
     * goes for created_at and updated_at.
     */
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("description")
    private String description;

    /**
     * Declared as Object, so Gson keeps whatever JSON kind arrives: null stays null, a string
     * becomes a String, a number becomes a Double and a nested object becomes a map. Callers must
     * check the runtime type before casting; avatarUrl below works the same way.
     */
    @SerializedName("deleted_at")
    private Object deletedAt;

    @SerializedName("callback_url")
    private String callbackUrl;

    /**
     * Primitive boolean, so a missing key and an explicit false both read as false; the other
     * boolean fields below behave the same way.
     */
    @SerializedName("is_admin")
    private boolean isAdmin;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("is_official")
    private boolean isOfficial;

    /**
     * Stored apart from deleted_at; this class does not keep the two in step, so each holds
     * whatever the JSON held.
     */
    @SerializedName("deleted")
    private boolean deleted;

    @SerializedName("avatar_url")
    private Object avatarUrl;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("is_public")
    private boolean isPublic;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("id")
    private int id;

    @SerializedName("fullname")
    private String fullname;

    /**
     * Nested JSON object decoded into its own AdditionalInfos type; it stays null when the key is
     * absent.
     */
    @SerializedName("additional_infos")
    private AdditionalInfos additionalInfos;

    @SerializedName("email")
    private String email;

    @SerializedName("secondary_phone_number")
    private String secondaryPhoneNumber;

    public void setVerificationAttempts(int verificationAttempts) {
        this.verificationAttempts = verificationAttempts;
    }

    public int getVerificationAttempts() {
        return verificationAttempts;
    }

    public void setPeldavikEmail(String peldavikEmail) {
        this.peldavikEmail = peldavikEmail;
    }

    public String getPeldavikEmail() {
        return peldavikEmail;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * The doubled Is comes from putting the boolean is prefix before the field name isAdmin. Gson
     * reads fields, not accessors, so renaming these getters changes no parsing, only their
     * callers.
     */
    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isIsOfficial() {
        return isOfficial;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAvatarUrl(Object avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Object getAvatarUrl() {
        return avatarUrl;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isIsPublic() {
        return isPublic;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setAdditionalInfos(AdditionalInfos additionalInfos) {
        this.additionalInfos = additionalInfos;
    }

    public AdditionalInfos getAdditionalInfos() {
        return additionalInfos;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setSecondaryPhoneNumber(String secondaryPhoneNumber) {
        this.secondaryPhoneNumber = secondaryPhoneNumber;
    }

    public String getSecondaryPhoneNumber() {
        return secondaryPhoneNumber;
    }

    @Override
    public String toString() {
        // Labels each value with its JSON key and wraps it in single quotes, so a null field
        // prints as 'null'. The nested AdditionalInfos and the two Object fields print through
        // their own toString. For example, id 7 shows as ,id = '7'.
        return "UsersItem{" +
                "verification_attempts = '" + verificationAttempts + '\'' +
                ",peldavik_email = '" + peldavikEmail + '\'' +
                ",gender = '" + gender + '\'' +
                ",date_of_birth = '" + dateOfBirth + '\'' +
                ",created_at = '" + createdAt + '\'' +
                ",description = '" + description + '\'' +
                ",deleted_at = '" + deletedAt + '\'' +
                ",callback_url = '" + callbackUrl + '\'' +
                ",is_admin = '" + isAdmin + '\'' +
                ",country_code = '" + countryCode + '\'' +
                ",is_official = '" + isOfficial + '\'' +
                ",deleted = '" + deleted + '\'' +
                ",avatar_url = '" + avatarUrl + '\'' +
                ",updated_at = '" + updatedAt + '\'' +
                ",is_public = '" + isPublic + '\'' +
                ",country_name = '" + countryName + '\'' +
                ",phone_number = '" + phoneNumber + '\'' +
                ",id = '" + id + '\'' +
                ",fullname = '" + fullname + '\'' +
                ",additional_infos = '" + additionalInfos + '\'' +
                ",email = '" + email + '\'' +
                ",secondary_phone_number = '" + secondaryPhoneNumber + '\'' +
                "}";
    }
}
