/*
 * Stand-in for Google's Places SDK (com.google.android.libraries.places, not served by the
 * registries here), which needs Google's place service and an API key. It answers from what
 * the user typed: the typed text is the place's id and name, and its coordinates come from
 * Android's own Geocoder when the platform can resolve the name (none are made up).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context.getApplicationContext());
    }
}
