/*
 * Declares a get and set accessor pair for each of five String fields of the AdditionalInfos
 * model; none is primitive, so every value may be null.
 */
package io.realm;

public interface AdditionalInfosRealmProxyInterface {
    public String realmGet$autoResponder();
    public String realmGet$inviteUrl();
    public String realmGet$username();
    public String realmGet$autoStarter();
    public String realmGet$subscriber();
    public void realmSet$autoResponder(String value);
    public void realmSet$inviteUrl(String value);
    public void realmSet$username(String value);
    public void realmSet$autoStarter(String value);
    public void realmSet$subscriber(String value);
}
