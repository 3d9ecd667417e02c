/*
 * Declares a get and set accessor pair for each of the seventeen fields of the Admins model,
 * mixing primitive booleans, a long id, Strings and one linked AdditionalInfos object.
 */
package io.realm;

import com.peldavik.kiwari.appmaster.model.pojo.AdditionalInfos;

public interface AdminsRealmProxyInterface {
    /**
     * id is a long here but an int in the Creator model, so a value above 2147483648 minus one
     * cannot pass from this id into Creator's without overflow.
     */
    public long realmGet$id();
    public boolean realmGet$isChannel();
    public boolean realmGet$isBot();
    public String realmGet$phoneNumber();
    public boolean realmGet$isOfficial();
    public String realmGet$peldavikToken();
    public String realmGet$description();
    public boolean realmGet$isContact();
    public boolean realmGet$isFavored();
    public String realmGet$email();
    public String realmGet$peldavikEmail();
    public boolean realmGet$isPublic();
    public String realmGet$avatarUrl();
    public String realmGet$fullname();
    /**
     * additionalInfos links a single object, not a RealmList, and can be null, while the boolean
     * fields never can.
     */
    public AdditionalInfos realmGet$additionalInfos();
    public String realmGet$dateOfBirth();
    public String realmGet$gender();
    public void realmSet$id(long value);
    public void realmSet$isChannel(boolean value);
    public void realmSet$isBot(boolean value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$isOfficial(boolean value);
    public void realmSet$peldavikToken(String value);
    public void realmSet$description(String value);
    public void realmSet$isContact(boolean value);
    public void realmSet$isFavored(boolean value);
    public void realmSet$email(String value);
    public void realmSet$peldavikEmail(String value);
    public void realmSet$isPublic(boolean value);
    public void realmSet$avatarUrl(String value);
    public void realmSet$fullname(String value);
    public void realmSet$additionalInfos(AdditionalInfos value);
    public void realmSet$dateOfBirth(String value);
    public void realmSet$gender(String value);
}
