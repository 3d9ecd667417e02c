/*
 * Eighteen getters are declared first, then eighteen setters in the same order. Each setter takes
 * exactly the type its getter returns.
 */
package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.AdditionalInfos;

/**
 * Accessor interface of User: one realmGet$/realmSet$ pair per persisted field, as User.java declares them.
 */
public interface UserRealmProxyInterface {
    public AdditionalInfos realmGet$additionalInfos();
    public String realmGet$avatarUrl();
    public String realmGet$dateOfBirth();
    public String realmGet$description();
    public String realmGet$email();
    public String realmGet$fullname();
    public String realmGet$gender();
    /**
     * id is a long here, wider than Target's int id.
     */
    public long realmGet$id();
    /**
     * The six flags from isBot to isPublic are primitive booleans, so they never read as null.
     */
    public boolean realmGet$isBot();
    public boolean realmGet$isChannel();
    public boolean realmGet$isContact();
    public boolean realmGet$isFavored();
    public boolean realmGet$isOfficial();
    public boolean realmGet$isPublic();
    /**
     * lastOTPSFTSent is a long rather than a String like dateOfBirth, and this interface does not
     * fix its unit.
     */
    public long realmGet$lastOTPSFTSent();
    public String realmGet$phoneNumber();
    public String realmGet$peldavikEmail();
    /**
     * peldavikToken is kept beside the profile fields as a plain String.
     */
    public String realmGet$peldavikToken();
    public void realmSet$additionalInfos(AdditionalInfos value);
    public void realmSet$avatarUrl(String value);
    public void realmSet$dateOfBirth(String value);
    public void realmSet$description(String value);
    public void realmSet$email(String value);
    public void realmSet$fullname(String value);
    public void realmSet$gender(String value);
    public void realmSet$id(long value);
    public void realmSet$isBot(boolean value);
    public void realmSet$isChannel(boolean value);
    public void realmSet$isContact(boolean value);
    public void realmSet$isFavored(boolean value);
    public void realmSet$isOfficial(boolean value);
    public void realmSet$isPublic(boolean value);
    public void realmSet$lastOTPSFTSent(long value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$peldavikEmail(String value);
    public void realmSet$peldavikToken(String value);
}
