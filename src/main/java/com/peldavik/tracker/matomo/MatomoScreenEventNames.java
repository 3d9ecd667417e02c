/*
 * String constants for the Matomo tracker, matching EventName value for value except where a name
 * ends in page there. Those constants are renamed to SCREEN and their values changed, so the two
 * classes hold different strings for the login, conversation, profile update and comment screens.
 * Every other value is identical to its EventName counterpart.
 */
package com.peldavik.tracker.matomo;

public class MatomoScreenEventNames {

    // Authentifications

    public static final String SPLASHSCREEN = "splashscreen";
    /**
     * The suffix is upper case here ("login-SCREEN"), while LOAD_CONVERSATION_SCREEN and
     * UPDATE_PROFILE_SCREEN use lower-case "screen", so code matching these values must keep the
     * case as written.
     */
    public static final String LOGIN_SCREEN = "login-SCREEN";
    public static final String CLICK_LOGIN_BUTTON = "click-login-button";
    public static final String INPUT_PHONE_SCREEN = "input-phone-screen";
    public static final String CLICK_VERIFY_PHONE_BUTTON = "click-verify-phone-button";
    public static final String SYNC_CONTACT_SCREEN = "syncing-contact-screen";
    public static final String CLICK_CONTACT_FIRST_TIME = "click-contact-first-time";
    public static final String LOAD_LIST_CONTACT = "load-list-contact";
    public static final String LOAD_CONVERSATION_SCREEN = "load-conversation-screen";
    public static final String FAILED_VERIFY_PHONE = "failed-verify-phone";
    public static final String SUCCESS_VERIFY_PHONE = "success-verify-phone";
    public static final String UPDATE_PROFILE_SCREEN = "update-profile-screen";
    public static final String CLICK_OWN_PROFILE = "click-own-profile";
    public static final String SUBMIT_PROFILE = "submit-profile";

    // Newsfeed

    public static final String OPEN_TIMELINE = "open-timeline";
    public static final String SCROLL_TIMELINE = "scroll-timeline";
    public static final String TAP_POST_TIMELINE = "tap-post-timeline";
    public static final String WRITING_POST_TIMELINE = "writing-post-timeline";
    public static final String SUCCESS_POST_TIMELINE = "success-post-timeline";
    public static final String TAP_LIKE_ICON_ON_NEWSFEED = "tap-like-icon-on-newsfeed";
    public static final String TAP_COMMENT_ICON_ON_NEWSFEED = "tap-comment-icon-on-newsfeed";

    // DetailPost

    public static final String TAP_LIKE_ICON_ON_DETAIL_POST = "tap-like-icon-on-detail-post";
    public static final String TAP_LIKE_ICON_ON_DETAIL_POST_SUCCESS = "tap-like-icon-on-detail-post-success";
    public static final String TAP_COMMENT_ICON_ON_DETAIL_POST = "tap-comment-icon-on-detail-post";

    // Profile

    public static final String TAP_LIKE_ICON_ON_PROFILE = "tap-like-icon-on-profile";
    public static final String TAP_LIKE_ICON_ON_PROFILE_SUCCESS = "tap-like-icon-on-profile-success";
    public static final String TAP_COMMENT_ICON_ON_PROFILE = "tap-comment-icon-on-profile";


    // call events
    public static final String TAP_VOICE_CALL_ON_CHAT = "tap-voice-call-on-chat";
    public static final String TAP_VOICE_CALL_ON_PROFILE = "tap-voice-call-on-profile";

    /**
     * Same value as EventName.BUGS_EMAILQISCUS, including its mixed case.
     */
    public static final String BUGS_EMAILQISCUS = "bug-emailPeldavik";

    // Comments

    public static final String ON_COMMENT_SCREEN = "on-comment-SCREEN";
    public static final String ON_WRITE_COMMENT = "on-write-comment";
    public static final String ON_POST_COMMENT_REQUEST = "on-post-comment-request";
    public static final String ON_POST_COMMENT_SUCCESS = "on-post-comment-success";

    // LIKE
    public static final String ON_LIKE_REQUEST = "on-like-request";
    public static final String ON_LIKE_SUCCESS = "on-like-success";

    // call events
    public static final String ON_RINGING_CALL = "on-ringing-call";
    public static final String ON_ACCEPTED_CALL = "on-accepted-call";
    public static final String ON_REJECTED_CALL = "on-rejected-call";
    /**
     * This one already used the screen suffix in EventName, so its constant and value are
     * unchanged.
     */
    public static final String ON_CALLING_SCREEN = "on-calling-screen";
    public static final String ON_ACCEPT_CALL = "on-accept-call";
    public static final String ON_REJECT_CALL = "on-reject-call";
    public static final String ON_END_CALL = "on-end-call";
}
