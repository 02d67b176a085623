package com.selmelia.pandasocial.rest;

import android.content.Context;

import com.selmelia.pandasocial.model.event.RequestParamModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each request to RestService over the EventBus; the result comes back on the bus as a
 * RestServiceResponse. App creates the one RestService that listens there.
 */
public class ServiceHelper {

    public void callAPI(Context context, RequestParamModel requestParamModel) {
        EventBus.getDefault().post(requestParamModel);
    }
}
