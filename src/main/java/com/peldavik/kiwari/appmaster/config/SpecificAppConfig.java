/*
 * App-wide settings held as public static fields: identifiers, service base URLs, feature switches
 * and the default dialing prefix. None are final, so any code can reassign them at runtime and
 * every reader sees the new value.
 */
package com.peldavik.kiwari.appmaster.config;

public class SpecificAppConfig {
    public static String APP_TAG = "Qisme";

    public static String APP_VERSION = "";

    public static int APP_BUILDCODE = -1;

    /*
     * Set to EMAIL if you use email and password as your sign in method
     * */
    public static int SIGN_IN_METHOD = SignInMethod.EMAIL;

    public static String PELDAVIK_SDK_APP_ID = "YOUR_PELDAVIK_SDK_APP_ID";

    public static String PELDAVIK_SDK_BASE_URL = "https://api.peldavik.com";

    /**
     * Not initialized, so this field and the two RTC fields are null until something assigns them.
     */
    public static String AGORA_APP_ID;

    public static String PELDAVIK_RTC_APP_ID;

    public static String PELDAVIK_RTC_SECRET;

    public static String MIXPANEL_TOKEN = "";

    public static String QISME_ENGINE_APP_ID = "YOUR_QISME_ENGINE_APP_ID";

    public static String QISME_ENGINE_BASE_URL_PRODUCTION = "https://api.appmaster.example/";

    public static String QISME_ENGINE_BASE_URL_STAGING = "https://api-stag.appmaster.example/";

    /**
     * Boxed Boolean flags, all off by default; unboxing one that has been set to null throws
     * NullPointerException.
     */
    public static Boolean TIMELINE_FEATURE = false;

    public static Boolean CALL_FEATURE = false;

    public static Boolean CHATS_FEATURE = false;

    public static Boolean CONTACTS_FEATURE = false;

    public static Boolean PAYMENT_FEATURE = false;

    public static Boolean OFFICIAL_FEATURE = false;

    public static Boolean ONBOARDING_FEATURE = false;

    /**
     * PreferencesHelper.getPhonePrefix returns this when no prefix has been saved.
     */
    public static String DEFAULT_COUNTRY_CODE = "+62";
}
