/*
 * Checks a list of runtime permissions for an Activity and reports the outcome through a callback,
 * either at once or after the system dialog answers. The constructor collects the permissions not
 * yet granted. When none are missing it calls onPermissionGranted before the constructor returns.
 * Otherwise it requests only the missing ones under request code 101, and the owner's forwarded
 * result is matched on that code and turned into a single callback.
 */
package com.selmelia.pandasocial.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions as soon as it is made. The owner passes its
 * onRequestPermissionsResult on to onRequestPermissionResult.
 */
public class PermissionUtils {

    private static final int PERMISSION_REQUEST_CODE = 101;

    private final OnPermissionGrantCallback callback;

    public PermissionUtils(Activity activity, String[] permissions, OnPermissionGrantCallback callback) {
        this.callback = callback;
        // Only ungranted permissions go into the request, so the later result arrays cover just
        // these, not the whole input array.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // This runs inside the constructor, so the callback fires before the caller's
            // PermissionUtils reference has been assigned.
            callback.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Reports the first refused permission, or the grant when all were given.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty result arrays when the request is cancelled. That case is treated
        // as no answer, and neither callback fires.
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // Example: results [GRANTED, DENIED, DENIED] report only permissions[1], because the loop
        // stops at the first refusal.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionError(permissions[i]);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    public interface OnPermissionGrantCallback {
        void onPermissionGranted();

        void onPermissionError(String permission);
    }
}
