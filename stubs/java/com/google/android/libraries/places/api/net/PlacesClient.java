/* Stand-in for the Places SDK's PlacesClient (see api/Places.java). */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /**
     * The typed text itself as the first suggestion, then the addresses Geocoder finds for it;
     * each suggestion's id is its text, which fetchPlace resolves again.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        if (!query.isEmpty()) {
            predictions.add(new AutocompletePrediction(query, query));
            try {
                List<Address> found = new Geocoder(context).getFromLocationName(query, 5);
                for (Address a : found == null ? new ArrayList<Address>() : found) {
                    String line = a.getAddressLine(0);
                    if (line != null && !line.equals(query)) predictions.add(new AutocompletePrediction(line, line));
                }
            } catch (IOException | IllegalArgumentException ignored) {
                // No geocoder on this device: the typed text stays the only suggestion.
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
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
