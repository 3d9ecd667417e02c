/*
 * Declares a get and set accessor pair for each of the twenty-two fields of the Creator model, the
 * type that Chatroom and ChatRoomChannel both link as a single creator object.
 */
package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.AdditionalInfos;

public interface CreatorRealmProxyInterface {
    /**
     * createdAt and updatedAt are plain Strings, so any parsing or ordering of these times falls
     * to the caller, while Chatroom keeps its last message time as a Date.
     */
    public String realmGet$createdAt();
    public String realmGet$description();
    public String realmGet$countryCode();
    public boolean realmGet$isBot();
    public String realmGet$secondaryPhoneNumber();
    public String realmGet$updatedAt();
    public String realmGet$fullname();
    public boolean realmGet$isAdmin();
    public boolean realmGet$isOfficial();
    public boolean realmGet$isPublic();
    public String realmGet$avatarUrl();
    /**
     * id is an int here but a long in Admins, so copying an Admins id of 2147483648 into this
     * field would overflow to a negative number.
     */
    public int realmGet$id();
    public String realmGet$email();
    public String realmGet$peldavikEmail();
    public String realmGet$gender();
    public String realmGet$callbackUrl();
    public String realmGet$countryName();
    public String realmGet$phoneNumber();
    public String realmGet$dateOfBirth();
    public int realmGet$verificationAttempts();
    /**
     * deleted, like the other boolean and int fields, is primitive and so can never be null,
     * unlike the String fields and the additionalInfos link.
     */
    public boolean realmGet$deleted();
    public AdditionalInfos realmGet$additionalInfos();
    public void realmSet$createdAt(String value);
    public void realmSet$description(String value);
    public void realmSet$countryCode(String value);
    public void realmSet$isBot(boolean value);
    public void realmSet$secondaryPhoneNumber(String value);
    public void realmSet$updatedAt(String value);
    public void realmSet$fullname(String value);
    public void realmSet$isAdmin(boolean value);
    public void realmSet$isOfficial(boolean value);
    public void realmSet$isPublic(boolean value);
    public void realmSet$avatarUrl(String value);
    public void realmSet$id(int value);
    public void realmSet$email(String value);
    public void realmSet$peldavikEmail(String value);
    public void realmSet$gender(String value);
    public void realmSet$callbackUrl(String value);
    public void realmSet$countryName(String value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$dateOfBirth(String value);
    public void realmSet$verificationAttempts(int value);
    public void realmSet$deleted(boolean value);
    public void realmSet$additionalInfos(AdditionalInfos value);
}
