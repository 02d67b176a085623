/*
 * Relays GPS on/off state inside the app: on each broadcast it checks whether the GPS provider is
 * enabled and sends a local broadcast with action gps_status and a boolean extra named data
 * holding the result.
 */
package com.selmelia.pandasocial.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmelia.pandasocial.utils.PreferenceHelper;

public class GPSCheck extends BroadcastReceiver {
    public static final String NOTIFICATION = "gps_status";
    private Boolean value;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent11 = new Intent(NOTIFICATION);
            intent11.putExtra("data", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent11);

        } else {
            // Only the disabled case touches preferences, saving the button state as false; an
            // enabled GPS leaves the saved state unchanged.
            PreferenceHelper.getInstance().saveButtonState(false);
            Intent intent11 = new Intent(NOTIFICATION);
            intent11.putExtra("data", false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent11);
        }
    }
}
