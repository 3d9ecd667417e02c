/*
 * Holds a country code with its phone-number prefix, fixed at construction since there are no
 * setters.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

public class CountryCode {

    private String code;
    private String prefixPhoneNumber;

    public CountryCode(String code, String prefixPhoneNumber) {
        this.code = code;
        this.prefixPhoneNumber = prefixPhoneNumber;
    }

    public String getCode() {
        return code;
    }

    public String getPrefixPhoneNumber() {
        return prefixPhoneNumber;
    }
}
