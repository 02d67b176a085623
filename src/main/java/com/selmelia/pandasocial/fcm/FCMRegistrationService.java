/*
 * Sends the device's push token to the backend as a registration request and reports the outcome
 * through a local broadcast. On each intent it first injects its ServiceHelper from the app
 * component, then builds a request holding the token read from App along with fixed app and
 * platform type values. A "RegistrationSuccess" broadcast carrying the token follows if callAPI
 * returns without throwing; any exception produces a "RegistrationError" broadcast instead. Either
 * way, exactly one broadcast is sent for each intent handled.
 */
package com.selmelia.pandasocial.fcm;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;

import javax.inject.Inject;

public class FCMRegistrationService extends IntentService {
    /**
     * Filled by the app component in onHandleIntent; it stays null until that injection runs.
     */
    @Inject
    ServiceHelper mHelper;

    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";

    public FCMRegistrationService() {
        super("");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Injection must come before registerGCM, since registerGCM calls mHelper.
        App.getInstance().component().inject(this);
        // Send the device token to the server
        registerGCM();
    }

    private void registerGCM() {
        Intent registrationComplete = null;
        String token = null;
        try {
            // The token is the one last stored in App by the token callback; if none was stored
            // yet, a null token is sent.
            token = App.getInstance().deviceToken;
            AppLog.d("DEVICE_TOKEN", token);
            RequestParamModel<ServerRequest> param = new RequestParamModel<>();
            param.setRequestType(ApiRequestConstant.API_REQ_GCM_REGISTRATION);
            ServerRequest data = new ServerRequest();
            data.setMobileId(token);
            data.setAppType("PandaPost");
            data.setMobileType("PANDROID");
            param.setData(data);
            mHelper.callAPI(App.getInstance().getApplicationContext(), param);
            // Success here means only that callAPI returned; this method does not wait for or
            // inspect the server reply.
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            AppLog.w("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }
        // Sent outside the try so that listeners always receive one of the two actions.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
