/*
 * Holds the app's fixed settings in static fields and serves them through static getters: the
 * backend base URL, which setUrl can replace at run time, a key and id pair chosen by the debug
 * flag, the Facebook app id, Firebase options assembled from the Firebase fields, and the HTTP log
 * level.
 */
package com.selmelia.pandasocial.utils;

import com.google.firebase.FirebaseOptions;
import com.selmelia.pandasocial.classes.CustomLoggingInterceptor;

public class Config {

    /**
     * Starts as the default host. setUrl replaces it for the rest of the process, so getBaseUrl
     * always returns the latest stored value.
     */
    private static String url = "https://backend.example";

    private static String API_KEY = "<INTERCOM_API_KEY>";
    private static String APP_ID = "<INTERCOM_APP_ID>";

    private static String API_KEY_TEST = "<INTERCOM_API_KEY_TEST>";
    private static String APP_ID_TEST = "<INTERCOM_APP_ID_TEST>";

    // The Facebook app and the Firebase project the app is registered as; App sets both SDKs up
    // with them.
    private static String FACEBOOK_APP_ID = "<FACEBOOK_APP_ID>";
    private static String FIREBASE_APP_ID = "<FIREBASE_APP_ID>";
    private static String FIREBASE_API_KEY = "<FIREBASE_API_KEY>";
    private static String FIREBASE_PROJECT_ID = "<FIREBASE_PROJECT_ID>";
    private static String FIREBASE_SENDER_ID = "<FIREBASE_SENDER_ID>";

    /*
     * Log level used by the HTTP logging interceptor.
     */
    public static CustomLoggingInterceptor.Level getLoggingInterceptor() {
        // Returns NONE unconditionally, so HTTP logging stays off whatever isDebug says.
        return CustomLoggingInterceptor.Level.NONE;
    }

    /**
     * A constant false, so getIntercomKey and getIntercomId always return API_KEY and APP_ID and
     * never the _TEST pair.
     */
    private static final boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    public static String getIntercomKey() {
        if (isDebug()) {
            return API_KEY_TEST;
        } else {
            return API_KEY;
        }
    }

    public static String getIntercomId() {
        if (isDebug()) {
            return APP_ID_TEST;
        } else {
            return APP_ID;
        }
    }

    public static String getFacebookAppId() {
        return FACEBOOK_APP_ID;
    }

    public static FirebaseOptions getFirebaseOptions() {
        // Builds a new FirebaseOptions object on every call from the four Firebase fields above.
        return new FirebaseOptions.Builder().setApplicationId(FIREBASE_APP_ID).setApiKey(FIREBASE_API_KEY)
                .setProjectId(FIREBASE_PROJECT_ID).setGcmSenderId(FIREBASE_SENDER_ID).build();
    }

    public static String getBaseUrl() {
        return url;
    }

    public static void setUrl(String url) {
        Config.url = url;
    }
}
