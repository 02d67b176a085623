/*
 * Static tracking entry points, all with empty bodies, so calls have no effect; only DEVICE_TYPE
 * holds a value.
 */
package com.selmelia.pandasocial.controller;

import android.app.Application;

public class EventsTrackController {

    public final static String DEVICE_TYPE = "android_";

    public static void registerIntercom(Application mContext) {
    }

    public static void registerThisUser() {
    }

    public static void registerThisEvent(String eventName) {
    }


    public static void unRegisterIntercom() {
    }

}
