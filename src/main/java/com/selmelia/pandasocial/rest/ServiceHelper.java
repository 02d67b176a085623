package com.selmelia.pandasocial.rest;

import android.content.Context;

import com.selmelia.pandasocial.model.event.RequestParamModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands each request to RestService over the EventBus; the result comes back on the bus as a
 * RestServiceResponse. The component keeps one ServiceHelper, and it creates the one RestService
 * the app needs: RestService keeps only the latest request, and every registered instance would
 * send it.
 */
public class ServiceHelper {

    private RestService mRestService;

    public void callAPI(Context context, RequestParamModel requestParamModel) {
        // Created on first use, once the component that RestService injects itself from is built.
        if (mRestService == null) {
            mRestService = new RestService();
        }
        EventBus.getDefault().post(requestParamModel);
    }
}
