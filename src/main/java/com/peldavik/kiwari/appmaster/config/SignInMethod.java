/*
 * Integer codes for the sign-in methods that SpecificAppConfig.SIGN_IN_METHOD holds.
 */
package com.peldavik.kiwari.appmaster.config;

public class SignInMethod {
    public static final int EMAIL = 2;

    public static final int PHONE_NUMBER = 1;

}
