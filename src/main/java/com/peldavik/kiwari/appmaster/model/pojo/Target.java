/*
 * Holds one record that Gson parses from JSON and Realm stores. Each field carries @SerializedName
 * with the snake_case key it is read from. Every public getter and setter, and toString, goes
 * through the matching realmGet$ or realmSet$ method instead of the field, and in this class those
 * methods read or write the field directly. Because the public accessors only delegate, a subclass
 * that overrides the realmGet$ and realmSet$ methods changes what every accessor and toString
 * sees. No method validates or converts values, and strings such as dates are kept exactly as
 * received.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TargetRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Target extends RealmObject implements TargetRealmProxyInterface {

    /**
     * Gson fills each field from the JSON key named in its annotation. When a key is absent, the
     * field keeps its Java default: null for strings and AdditionalInfos, false for booleans and 0
     * for ints.
     */
    @SerializedName("peldavik_email")
    private String peldavikEmail;

    /**
     * Kept as the raw string from the payload. Nothing in this class parses or checks its format,
     * and the same holds for createdAt and updatedAt.
     */
    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("description")
    private String description;

    @SerializedName("callback_url")
    private String callbackUrl;

    /**
     * Boolean flags such as this one are primitives, so they can never be null, and false stands
     * for both an explicit false and a missing key.
     */
    @SerializedName("is_admin")
    private boolean isAdmin;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("is_official")
    private boolean isOfficial;

    @SerializedName("deleted")
    private boolean deleted;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("is_public")
    private boolean isPublic;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("phone_number")
    private String phoneNumber;

    /**
     * Declared int here while User uses long for its id, so code copying between the two types
     * must narrow or widen the value.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("fullname")
    private String fullname;

    /**
     * Nested object parsed from the additional_infos key. The setter keeps the reference it is
     * given, so the caller and this Target share the same AdditionalInfos instance.
     */
    @SerializedName("additional_infos")
    private AdditionalInfos additionalInfos;

    @SerializedName("email")
    private String email;

    @SerializedName("gender")
    private String gender;

    @SerializedName("secondary_phone_number")
    private String secondaryPhoneNumber;

    /**
     * Plain counter with no bounds check; setVerificationAttempts accepts negative values as they
     * are.
     */
    @SerializedName("verification_attempts")
    private int verificationAttempts;

    /**
     * When this instance is a RealmObjectProxy, its object context is injected before anything
     * else runs. A plain new Target() skips the branch and behaves as an ordinary Java object.
     */
    public Target() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public setter and getter below only forwards to its realmSet$ or realmGet$ counterpart,
     * so changing how values are stored means changing those methods, not these.
     */
    public void setVerificationAttempts(int verificationAttempts) {
        realmSet$verificationAttempts(verificationAttempts);
    }

    public int getVerificationAttempts() {
        return realmGet$verificationAttempts();
    }

    public void setPeldavikEmail(String peldavikEmail) {
        realmSet$peldavikEmail(peldavikEmail);
    }

    public String getPeldavikEmail() {
        return realmGet$peldavikEmail();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setDateOfBirth(String dateOfBirth) {
        realmSet$dateOfBirth(dateOfBirth);
    }

    public String getDateOfBirth() {
        return realmGet$dateOfBirth();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setCallbackUrl(String callbackUrl) {
        realmSet$callbackUrl(callbackUrl);
    }

    public String getCallbackUrl() {
        return realmGet$callbackUrl();
    }

    public void setIsAdmin(boolean isAdmin) {
        realmSet$isAdmin(isAdmin);
    }

    /**
     * Named isIsAdmin because the field itself is called isAdmin; isIsOfficial and isIsPublic
     * follow the same pattern.
     */
    public boolean isIsAdmin() {
        return realmGet$isAdmin();
    }

    public void setCountryCode(String countryCode) {
        realmSet$countryCode(countryCode);
    }

    public String getCountryCode() {
        return realmGet$countryCode();
    }

    public void setIsOfficial(boolean isOfficial) {
        realmSet$isOfficial(isOfficial);
    }

    public boolean isIsOfficial() {
        return realmGet$isOfficial();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setIsPublic(boolean isPublic) {
        realmSet$isPublic(isPublic);
    }

    public boolean isIsPublic() {
        return realmGet$isPublic();
    }

    public void setCountryName(String countryName) {
        realmSet$countryName(countryName);
    }

    public String getCountryName() {
        return realmGet$countryName();
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setFullname(String fullname) {
        realmSet$fullname(fullname);
    }

    public String getFullname() {
        return realmGet$fullname();
    }

    public void setAdditionalInfos(AdditionalInfos additionalInfos) {
        realmSet$additionalInfos(additionalInfos);
    }

    public AdditionalInfos getAdditionalInfos() {
        return realmGet$additionalInfos();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setSecondaryPhoneNumber(String secondaryPhoneNumber) {
        realmSet$secondaryPhoneNumber(secondaryPhoneNumber);
    }

    public String getSecondaryPhoneNumber() {
        return realmGet$secondaryPhoneNumber();
    }

    @Override
    public String toString() {
        // Labels mirror the JSON keys rather than the Java names, and every value, numbers and
        // booleans included, is wrapped in single quotes: id 7 prints as id = '7' and a null email
        // as email = 'null'. additional_infos prints whatever AdditionalInfos.toString returns.
        // The order here differs from field order, starting with verification_attempts.
        return "Target{" +
                        "verification_attempts = '" + realmGet$verificationAttempts() + '\'' +
                        ",peldavik_email = '" + realmGet$peldavikEmail() + '\'' +
                        ",gender = '" + realmGet$gender() + '\'' +
                        ",date_of_birth = '" + realmGet$dateOfBirth() + '\'' +
                        ",created_at = '" + realmGet$createdAt() + '\'' +
                        ",description = '" + realmGet$description() + '\'' +
                        ",callback_url = '" + realmGet$callbackUrl() + '\'' +
                        ",is_admin = '" + realmGet$isAdmin() + '\'' +
                        ",country_code = '" + realmGet$countryCode() + '\'' +
                        ",is_official = '" + realmGet$isOfficial() + '\'' +
                        ",deleted = '" + realmGet$deleted() + '\'' +
                        ",updated_at = '" + realmGet$updatedAt() + '\'' +
                        ",is_public = '" + realmGet$isPublic() + '\'' +
                        ",country_name = '" + realmGet$countryName() + '\'' +
                        ",phone_number = '" + realmGet$phoneNumber() + '\'' +
                        ",id = '" + realmGet$id() + '\'' +
                        ",fullname = '" + realmGet$fullname() + '\'' +
                        ",additional_infos = '" + realmGet$additionalInfos() + '\'' +
                        ",email = '" + realmGet$email() + '\'' +
                        ",secondary_phone_number = '" + realmGet$secondaryPhoneNumber() + '\'' +
                        "}";
    }

    /**
     * Field reads that back every public getter and toString; each returns the stored value
     * unchanged, including null.
     */
    @Override
    public AdditionalInfos realmGet$additionalInfos() {
        return additionalInfos;
    }

    @Override
    public String realmGet$callbackUrl() {
        return callbackUrl;
    }

    @Override
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public String realmGet$countryName() {
        return countryName;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$dateOfBirth() {
        return dateOfBirth;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$fullname() {
        return fullname;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isAdmin() {
        return isAdmin;
    }

    @Override
    public boolean realmGet$isOfficial() {
        return isOfficial;
    }

    @Override
    public boolean realmGet$isPublic() {
        return isPublic;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String realmGet$peldavikEmail() {
        return peldavikEmail;
    }

    @Override
    public String realmGet$secondaryPhoneNumber() {
        return secondaryPhoneNumber;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public int realmGet$verificationAttempts() {
        return verificationAttempts;
    }

    /**
     * Field writes that back every public setter; each stores the given value with no validation,
     * so null strings and a null AdditionalInfos are accepted.
     */
    @Override
    public void realmSet$additionalInfos(AdditionalInfos value) {
        additionalInfos = value;
    }

    @Override
    public void realmSet$callbackUrl(String value) {
        callbackUrl = value;
    }

    @Override
    public void realmSet$countryCode(String value) {
        countryCode = value;
    }

    @Override
    public void realmSet$countryName(String value) {
        countryName = value;
    }

    @Override
    public void realmSet$createdAt(String value) {
        createdAt = value;
    }

    @Override
    public void realmSet$dateOfBirth(String value) {
        dateOfBirth = value;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        deleted = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$email(String value) {
        email = value;
    }

    @Override
    public void realmSet$fullname(String value) {
        fullname = value;
    }

    @Override
    public void realmSet$gender(String value) {
        gender = value;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$isAdmin(boolean value) {
        isAdmin = value;
    }

    @Override
    public void realmSet$isOfficial(boolean value) {
        isOfficial = value;
    }

    @Override
    public void realmSet$isPublic(boolean value) {
        isPublic = value;
    }

    @Override
    public void realmSet$phoneNumber(String value) {
        phoneNumber = value;
    }

    @Override
    public void realmSet$peldavikEmail(String value) {
        peldavikEmail = value;
    }

    @Override
    public void realmSet$secondaryPhoneNumber(String value) {
        secondaryPhoneNumber = value;
    }

    @Override
    public void realmSet$updatedAt(String value) {
        updatedAt = value;
    }

    /**
     * Gson sets fields directly by reflection, so JSON parsing does not pass through this or any
     * other realmSet$ method.
     */
    @Override
    public void realmSet$verificationAttempts(int value) {
        verificationAttempts = value;
    }
}
