/*
 * Supplies group suggestions for an autocomplete field. Each row shows a group's name, with the
 * typed text in bold, and the group's media image. ArrayFilter records the query and builds the
 * list of groups whose names contain it from a snapshot taken at construction; publishResults then
 * swaps that list into fullList. getCount, getItem and getView all read fullList, so they show the
 * last published filter result.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

public class AutoCompleteAdapter extends ArrayAdapter<Group> implements Filterable {
    private final int layoutRes;
    private final int textViewResId;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * List currently shown. It starts as the caller's list and is replaced on each published
     * filter result.
     */
    private ArrayList<Group> fullList;
    private ArrayFilter filter;
    /**
     * Snapshot copied in the constructor. Filtering always starts from it, so later changes to the
     * caller's list are not seen.
     */
    private ArrayList<Group> originalValues;
    /**
     * Last text passed to the filter, read by getView at draw time. It starts empty, so nothing is
     * bold before the first filter.
     */
    private String query = "";

    public AutoCompleteAdapter(Context c, int layoutRes,
                               int textViewResId, ArrayList<Group> fullList) {
        super(c, layoutRes, textViewResId, fullList);
        this.context = c;
        this.layoutRes = layoutRes;
        this.textViewResId = textViewResId;
        this.fullList = fullList;
        this.originalValues = new ArrayList<>(this.fullList);
        this.inflater = LayoutInflater.from(c);

    }

    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public Group getItem(int position) {
        return fullList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(inflater, position, convertView, parent,
                layoutRes);
    }

    private View createViewFromResource(LayoutInflater inflater, int position,
                                        View convertView, ViewGroup parent, int resource) {
        final View view;
        final TextView tv;
        final AppCompatImageView imgview;


        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {

            // With an id of 0 the inflated root must itself be a TextView; otherwise the cast
            // throws and is rethrown as IllegalStateException. In both branches the image is found
            // by a fixed id.
            if (textViewResId == 0) {
                // If no resource id is defined in constructor
                // then the whole view is the text view
                tv = (TextView) view;
                imgview = view.findViewById(R.id.iv_user_img);
            } else {
                // otherwise lookup text view from view by ID
                tv = view.findViewById(textViewResId);
                imgview = view.findViewById(R.id.iv_user_img);
                // A layout without the given text view id fails at once, with the resource name in
                // the message.
                if (tv == null)
                    throw new RuntimeException("Failed to find view with ID "
                            + context.getResources().getResourceName(
                            textViewResId) + " in item layout");
            }

        } catch (ClassCastException e) {
            Log.e("ArrayAdapter",
                    "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }
        String item = getItem(position).getName();
        tv.setText(highlight(query, item));

        ImageUtils.displayImageForFile(context, getItem(position).getMediaUrl(), imgview);

        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new ArrayFilter();
        return filter;
    }

    /**
     * Both strings are decomposed to NFD, stripped of combining marks and lowercased, so accents
     * and case are ignored. With search "cafe" and text "Café Club", the normalized text is "cafe
     * club", the match is at 0, and "Café" is bolded. An empty search returns the text unchanged.
     */
    private static CharSequence highlight(String search, CharSequence originalText) {
        // Ignore case, accents and diacritics
        search = Normalizer.normalize(search, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ENGLISH);
        if (search.isEmpty()) {
            return originalText;
        }
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ENGLISH);
        search = search.toLowerCase(Locale.ENGLISH);

        int start = normalizedText.indexOf(search);
        if (start < 0) {
            // Not found
            return originalText;
        } else {
            // Highlighted
            // One for all occurrences
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                // Indices come from the normalized text and are clamped to the original's length,
                // so setSpan is never given an end past the text.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(), originalText.length());

                highlighted.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The next search starts after the end of the current match, so matches never
                // overlap: "aa" in "aaa" bolds only the first two letters.
                start = normalizedText.indexOf(search, start + search.length());
            }
            return highlighted;
        }
    }

    private class ArrayFilter extends Filter {
        /**
         * Guards the copy of the snapshot and the building of the unfiltered result.
         */
        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            // save the latest query typed by user
            if (prefix == null) {
                // Runs on the filter's worker thread, and getView reads this field later.
                query = "";
            } else {
                query = prefix.toString();
            }

            // Rebuilds the snapshot from the shown list if it is null; the constructor always sets
            // it.
            if (originalValues == null) {
                synchronized (lock) {
                    originalValues = new ArrayList<>(fullList);
                }
            }

            // A null or empty query returns a fresh copy of the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<Group> list = new ArrayList<>(originalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matches anywhere in the name, not only at its start, ignoring case: "club"
                // matches "Café Club".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<Group> values = originalValues;
                int count = values.size();

                ArrayList<Group> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    Group value = values.get(i);
                    if (value.getName().toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence prefix,
                                      FilterResults results) {
            // Runs on the UI thread; a null result is treated as an empty list.
            if (results.values != null) {
                fullList = (ArrayList<Group>) results.values;
            } else {
                fullList = new ArrayList<>();
            }
            // An empty result invalidates the data instead of notifying a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
