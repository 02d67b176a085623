/* Stand-in for the Places SDK's PlacesClient (see api/Places.java). */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.List;

public class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /** The place named by the request's id (the text the user picked), located by Geocoder if it can. */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        String id = request.getPlaceId();
        if (id == null || id.trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("No place id"));
        }
        LatLng latLng = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(id, 1);
            if (found != null && !found.isEmpty() && found.get(0).hasLatitude()) {
                latLng = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (IOException | IllegalArgumentException ignored) {
            // No geocoder on this device: the place has no coordinates.
        }
        return Tasks.forResult(new FetchPlaceResponse(new Place(id, id, latLng)));
    }
}
