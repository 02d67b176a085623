/*
 * Sends log calls to Android's Log when a static DEBUG flag is set. When it is not set, only e
 * calls are reported to Sentry and all other levels are dropped. The flag starts from
 * Config.isDebug() when the class loads and can be flipped at runtime with enableLogging and
 * disableLogging. The primitive overloads convert with String.valueOf and delegate to the String
 * versions, so they follow the same routing.
 */
package com.selmelia.pandasocial.utils;

import android.util.Log;

import io.sentry.Sentry;
import io.sentry.event.UserBuilder;

public class AppLog {

    /**
     * Not final, so enableLogging and disableLogging change the routing of every later call in the
     * process.
     */
    private static boolean DEBUG = Config.isDebug();

    /**
     * Attaches the stored user's id to the Sentry context so later captures carry it. Does nothing
     * when no user is stored, and a user stored later is picked up only when this runs again.
     */
    public static void registerUserLog() {
        if (PreferenceHelper.getInstance().getUser() != null) {
            Sentry.getContext().setUser(new UserBuilder().setId(String.valueOf(PreferenceHelper.getInstance().getUser().getId())).build());
        }
    }

    /**
     * Outside debug, tag and message are joined with no separator: tag "Feed" and message
     * "timeout" are captured as "Feedtimeout".
     */
    public static void e(String tag, String message) {
        if (DEBUG)
            Log.e(tag, message);
        else
            Sentry.capture(tag + message);
    }

    /**
     * Outside debug, the exception is flattened into the captured text with toString, so exce must
     * be non-null there; a null message is appended as "null".
     */
    public static void e(String tag, String message, Exception exce) {
        if (DEBUG)
            Log.e(tag, message, exce);
        else
            Sentry.capture(tag + message + exce.toString());
    }

    /**
     * Warning, debug, info and wtf output exists only in debug mode; otherwise these calls do
     * nothing.
     */
    public static void w(String tag, String message) {
        if (DEBUG)
            Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        if (DEBUG)
            Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (DEBUG)
            Log.i(tag, message);
    }

    public static void wtf(String tag, String message) {
        if (DEBUG)
            Log.wtf(tag, message);
    }

    public static void wtf(String tag, String message, Exception exce) {
        if (DEBUG)
            Log.wtf(tag, message, exce);
    }

    //Simple log functions
    public static void e(String tag, int message) {
        // Goes through e(String, String), so outside debug e(TAG, 42) is captured by Sentry as TAG
        // followed by "42".
        e(tag, String.valueOf(message));
    }

    public static void e(String tag, float message) {
        e(tag, String.valueOf(message));
    }

    public static void e(String tag, double message) {
        e(tag, String.valueOf(message));
    }

    public static void e(String tag, boolean message) {
        e(tag, String.valueOf(message));
    }

    public static void w(String tag, int message) {
        w(tag, String.valueOf(message));
    }

    public static void w(String tag, float message) {
        w(tag, String.valueOf(message));
    }

    public static void w(String tag, double message) {
        w(tag, String.valueOf(message));
    }

    public static void w(String tag, boolean message) {
        w(tag, String.valueOf(message));
    }

    public static void d(String tag, int message) {
        d(tag, String.valueOf(message));
    }

    public static void d(String tag, float message) {
        d(tag, String.valueOf(message));
    }

    public static void d(String tag, double message) {
        d(tag, String.valueOf(message));
    }

    public static void d(String tag, boolean message) {
        d(tag, String.valueOf(message));
    }

    public static void i(String tag, int message) {
        i(tag, String.valueOf(message));
    }

    public static void i(String tag, float message) {
        i(tag, String.valueOf(message));
    }

    public static void i(String tag, double message) {
        i(tag, String.valueOf(message));
    }

    public static void i(String tag, boolean message) {
        i(tag, String.valueOf(message));
    }

    public static void wtf(String tag, int message) {
        wtf(tag, String.valueOf(message));
    }

    public static void wtf(String tag, float message) {
        wtf(tag, String.valueOf(message));
    }

    public static void wtf(String tag, double message) {
        wtf(tag, String.valueOf(message));
    }

    public static void wtf(String tag, boolean message) {
        wtf(tag, String.valueOf(message));
    }

    /**
     * Routes e to logcat instead of Sentry and turns on the other levels, whatever the build
     * configuration.
     */
    public static void enableLogging() {
        DEBUG = true;
    }

    /**
     * Sends e to Sentry and silences every other level.
     */
    public static void disableLogging() {
        DEBUG = false;
    }
}
