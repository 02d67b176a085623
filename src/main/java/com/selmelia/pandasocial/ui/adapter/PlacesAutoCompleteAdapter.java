/*
 * Fills an autocomplete field with address suggestions from the Places autocomplete service.
 * getFilter runs each typed query on the filter's worker thread and blocks there for the answer.
 * It turns the predictions into PlaceAutocomplete items and swaps them into resultList on the UI
 * thread. getCount and getItem read only resultList, not ArrayAdapter's own storage.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions from the Places autocomplete service. Each item carries the place id, which
 * the caller uses to fetch the place, and its full address, which is what the field shows.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<PlacesAutoCompleteAdapter.PlaceAutocomplete> implements Filterable {

    private static final String TAG = "PlacesAutoComplete";

    private final PlacesClient placesClient;
    /**
     * One session for all the queries of this field, as the service bills per session.
     */
    private final AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
    /**
     * Replaced wholesale by publishResults and never changed in place; it starts empty, so the
     * dropdown has no rows before the first query.
     */
    private List<PlaceAutocomplete> resultList = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        // The client comes from the Places library, so Places must be initialized before this
        // adapter is built.
        placesClient = Places.createClient(context);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's worker thread, so it may wait for the service's answer.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Empty or null input leaves values null, so publishResults invalidates the list
                // and keeps the previous suggestions in resultList.
                if (constraint == null || constraint.length() == 0) {
                    return results;
                }
                FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                        .setSessionToken(token)
                        .setQuery(constraint.toString())
                        .build();
                List<PlaceAutocomplete> places = new ArrayList<>();
                try {
                    // Blocks for up to 60 seconds. A timeout, a service error or an interruption
                    // lands in the catch, and the query then yields an empty list.
                    FindAutocompletePredictionsResponse response =
                            Tasks.await(placesClient.findAutocompletePredictions(request), 60, TimeUnit.SECONDS);
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        // Passing null for the style span gives unstyled text, so description is
                        // plain, e.g. the full street, city and country line.
                        places.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null).toString()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Autocomplete failed: " + e.getMessage());
                }
                results.values = places;
                results.count = places.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After a failed query, values is an empty list rather than null, so the rows are
                // cleared and notifyDataSetChanged runs.
                if (results.values != null) {
                    resultList = (List<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One suggestion. toString is the text the list row and the field show.
     */
    public static class PlaceAutocomplete {
        public String placeId;
        public String description;

        PlaceAutocomplete(String placeId, String description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
