/*
 * Each setter takes the same type its getter returns. The setters come in the same order as the
 * getters, so accessors for one field can be paired by name. Twenty getters are declared first,
 * then twenty setters.
 */
package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.AdditionalInfos;

/**
 * Accessor interface of Target: one realmGet$/realmSet$ pair per persisted field, as Target.java declares them.
 */
public interface TargetRealmProxyInterface {
    /**
     * This is the only accessor typed as another model class rather than a String or a primitive.
     */
    public AdditionalInfos realmGet$additionalInfos();
    public String realmGet$callbackUrl();
    public String realmGet$countryCode();
    public String realmGet$countryName();
    /**
     * createdAt, updatedAt and dateOfBirth are plain Strings, so nothing at this level parses or
     * checks a date format.
     */
    public String realmGet$createdAt();
    public String realmGet$dateOfBirth();
    public boolean realmGet$deleted();
    public String realmGet$description();
    public String realmGet$email();
    public String realmGet$fullname();
    public String realmGet$gender();
    /**
     * id is an int here, narrower than User's long id, so a Target id must fit in the int range.
     */
    public int realmGet$id();
    public boolean realmGet$isAdmin();
    public boolean realmGet$isOfficial();
    public boolean realmGet$isPublic();
    public String realmGet$phoneNumber();
    public String realmGet$peldavikEmail();
    public String realmGet$secondaryPhoneNumber();
    public String realmGet$updatedAt();
    /**
     * verificationAttempts and the boolean flags are primitives, so unlike the String fields they
     * can never read as null.
     */
    public int realmGet$verificationAttempts();
    public void realmSet$additionalInfos(AdditionalInfos value);
    public void realmSet$callbackUrl(String value);
    public void realmSet$countryCode(String value);
    public void realmSet$countryName(String value);
    public void realmSet$createdAt(String value);
    public void realmSet$dateOfBirth(String value);
    public void realmSet$deleted(boolean value);
    public void realmSet$description(String value);
    public void realmSet$email(String value);
    public void realmSet$fullname(String value);
    public void realmSet$gender(String value);
    public void realmSet$id(int value);
    public void realmSet$isAdmin(boolean value);
    public void realmSet$isOfficial(boolean value);
    public void realmSet$isPublic(boolean value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$peldavikEmail(String value);
    public void realmSet$secondaryPhoneNumber(String value);
    public void realmSet$updatedAt(String value);
    public void realmSet$verificationAttempts(int value);
}
