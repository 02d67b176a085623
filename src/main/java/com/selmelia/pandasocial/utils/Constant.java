/*
 * Collects values shared across the app. It has public static Boolean flags, all starting false,
 * that any class can set or read. It also has fixed strings used as intent extra keys, preference
 * keys, type codes, chat and upload kinds, and social login names, plus int request codes, default
 * list limits and timeout numbers.
 */
package com.selmelia.pandasocial.utils;

public class Constant {

    /**
     * Boxed Boolean rather than boolean, so these fields accept null. Reading one in a plain
     * condition unboxes it, and that throws if it holds null.
     */
    public static Boolean iscallProfileViewAPI = false;
    public static Boolean isProfileRefrsh = false;
    public static Boolean isHomeRefresh = false;

    public static Boolean isPandaGroupEventFragmentRefresh = false;


    /**
     * Three view identifiers compared by identity as enum constants, not as strings.
     */
    public static enum VIEW {
        DASHBOARD, TODO_ACTIVITY, COLLABORATE
    }

    /**
     * Single-letter codes used as request answers: A for accept, R for reject.
     */
    public static final String REQUEST_TYPE_ACCEPT = "A";
    public static final String REQUEST_TYPE_REJECT = "R";
    public static final String GROUP_DATA = "group_data";
    public static final String GROUP_ID_DATA = "group_id_data";
    public static final String EVENT_GROUP_DATA = "event_group_data";
    public static final String EVENT_DATA = "event_data";
    public static final String EVENT_DETAILS_DATA = "event_details_data";
    public static final String EVENT_ID_DATA = "event_id_data";
    public static final String INTENT_FEED_DATA = "intent_feed_data";
    public static final String INTENT_SCREEN_NAME = "screen_name";
    public static final String INTENT_TYPE = "intent_type";
    public static final String APPROVALTAB = "approvalTab";
    public static final String ABOUT_GROUP_DATA = "about_group_data";


    public static final String USER_STATUS_OFFLINE = "offline";

    /**
     * Intent type codes are strings, not ints, so they must be compared with equals. The values
     * are not consecutive: 3 to 7 here, then 13 to 15 below.
     */
    public static final String INTENT_TYPE_PRIVACY_POLICY = "4";
    public static final String INTENT_TYPE_TERMS = "5";
    public static final String INTENT_TYPE_ABOUT_US = "3";
    public static final String INTENT_TYPE_LOGIN_PRIVACY_POLICY = "6";
    public static final String INTENT_TYPE_LOGIN_TERMS = "7";

    public static final String INTENT_TYPE_RESOURCE = "15";
    public static final String INTENT_TYPE_FORUM = "14";
    public static final String INTENT_TYPE_GUIDELINES = "13";
    public static final String UPLOAD_USER_IMG = "user";
    public static final String UPLOAD_FEED_IMG = "feed";
    public static final String FORGOT_PASSWORD_EMAIL = "email";
    public static final String LOGIN_PASSWORD = "password";
    public static final String SOCIAL_FACEBOOK = "facebook";
    public static final String SOCIAL_GOOGLE = "google";
    public static final String TOKEN = "token";


    public static final String INTENT_SEARCH_MEMBER = "search_member";
    /**
     * Int codes 1 to 5 and 12 are all distinct, so a handler receiving one of them can tell which
     * case it came from.
     */
    public static final int INTENT_SELECTMEMBER = 1;
    public static final int INTENT_SELECTCOHOST = 2;
    public static final int INTENT_SELECTGROUP = 3;

    public static final int INTENT_COMMENT_RESUTLS = 4;
    public static final int INTENT_EDITPOST_RESUTLS = 5;
    public static final int Navigation_Select_Privacy = 12;

    public static final String INTENT_TYPE_CHANGE_PASS = "Change Password";
    public static final String INTENT_TYPE_VERIFY = "Verify Email";
    public static final String INTENT_TYPE_FORGOT_PASS = "Forgot Password";


    public static final String INTENT_DATA = "intent_data";
    public static final String INTENT_SEARCH_COHOST = "cohost_member";
    public static final String INTENT_INVITE_MEMBER = "invite_member";


    /**
     * Keys for stored values. Changing one of these strings means anything saved under the old
     * string is no longer found through that constant.
     */
    public static final String PREF_IS_APP_UPDATED = "is_app_updated";
    public static final String PREF_STATE = "pref_state";
    public static final String PREF_USER = "pref_user";
    public static final String PREF_TOKEN = "pref_token";
    public static final String PENDING_NOTIFICATION = "pending_notification";

    /**
     * The theme key followed by its three possible values: light, dark and system.
     */
    public static final String PREF_Theme = "pref_theme";
    public static final String PREF_VALUE_LIGHT = "pref_value_light";
    public static final String PREF_VALUE_DARK = "pref_value_dark";
    public static final String PREF_VALUE_SYSTEM = "pref_value_system";

    /**
     * Model type tags; feedgroup and groupevent are exact lowercase strings.
     */
    public static final String MODEL_FEEDGROUP = "feedgroup";
    public static final String MODEL_FEEDEVENT = "groupevent";

    public static final long SPLASH_SCREEN_TIME_OUT = 5300;

    public static final int CONNECTION_TIMEOUT = 30000;
    public static final String MESSAGE_TYPE_MEDIA = "media";


    public static final String CHAT_TYPE_GROUP = "group";
    public static final String CHAT_TYPE_INDIVIDUAL = "individual";
    public static final String CHAT_TYPE_FRIEND_REQUEST = "friendRequest";

    public static final String DEVICE_TYPE = "PANDROID";

    /**
     * Default limits: 5 for feed items, 10 for events and 10 for groups.
     */
    public static final int DEFAULT_FEED_LIMIT = 5;
    public static final int DEFAULT_EVENT_LIMIT = 10;
    public static final int DEFAULT_GROUP_LIMIT = 10;

    /**
     * The value already carries the Basic scheme word and a space, so no prefix needs to be added
     * to it.
     */
    public static final String CLIENT_ID = "Basic <CLIENT_CREDENTIALS>";
}
