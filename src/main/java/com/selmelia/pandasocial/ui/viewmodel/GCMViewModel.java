/*
 * Starts FCMRegistrationService when Google Play services are available and listens on local
 * broadcasts for the registration outcome. One receiver instance is registered for both the
 * "RegistrationSuccess" and "RegistrationError" actions. A single unregister call removes it for
 * both, so the register and unregister methods should be called as a pair over the activity's
 * lifecycle. On success only the token extra is logged; error broadcasts are received but trigger
 * no action.
 */
package com.selmelia.pandasocial.ui.viewmodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selmelia.pandasocial.fcm.FCMRegistrationService;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.Objects;

public class GCMViewModel {

    private static final String TAG = "GCMViewModel";

    private BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // requireNonNull throws NullPointerException for an intent with no action. The two
            // registered filters only let the named actions through.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "RegistrationSuccess":

                    String token = intent.getStringExtra("token");

                    AppLog.d(TAG, token);

                    break;

                case "RegistrationError":

                    break;

                default:
                    break;
            }
        }
    };

    public void registerGCMBroadcast(AppCompatActivity activity) {
        // Two separate filters map to the same receiver, so both actions arrive in the one
        // onReceive switch.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("RegistrationSuccess"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("RegistrationError"));
    }

    public void unregisterGCMBroadcast(AppCompatActivity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    public void registerGCM(Activity activity) {
        Intent intent;

        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int result = apiAvailability.isGooglePlayServicesAvailable(activity);

            // Unless the result is SUCCESS, isUserResolvableError is called and its answer is not
            // used, so no service is started. Any exception in this method ends silently.
            if (result != ConnectionResult.SUCCESS) {
                apiAvailability.isUserResolvableError(result);
            } else {
                intent = new Intent(activity, FCMRegistrationService.class);
                activity.startService(intent);
            }
        } catch (Exception e) {

        }
    }
}
