package com.selmelia.pandasocial.utils;

import com.selmelia.pandasocial.classes.CustomLoggingInterceptor;

public class Config {

    /**
     * getBaseUrl returns this shared static value, and setUrl replaces it for every later caller
     * in the process.
     */
    private static String url = "https://backend.example";

    private static String API_KEY = "<INTERCOM_API_KEY>";
    private static String APP_ID = "<INTERCOM_APP_ID>";

    private static String API_KEY_TEST = "<INTERCOM_API_KEY_TEST>";
    private static String APP_ID_TEST = "<INTERCOM_APP_ID_TEST>";

    /*
     * Log level used by the HTTP logging interceptor.
     */
    public static CustomLoggingInterceptor.Level getLoggingInterceptor() {
        return CustomLoggingInterceptor.Level.NONE;
    }

    /**
     * This is a compile-time constant false, so getIntercomKey and getIntercomId always return the
     * non-test values until this flag changes.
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

    public static String getBaseUrl() {
        return url;
    }

    public static void setUrl(String url) {
        Config.url = url;
    }
}
