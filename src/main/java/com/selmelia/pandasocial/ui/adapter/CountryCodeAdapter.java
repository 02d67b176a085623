/*
 * Spinner adapter for country codes that takes each row's text from the CountryCode list held by
 * the App instance, while ArrayAdapter takes the row count from the String array passed in.
 * getDropDownView and getCustomView inflate a fresh row on every call and fill it from the same
 * list index. getItemAtPosition maps a spinner position back to its CountryCode.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.CountryCode;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.List;

/**
 * A custom ArrayAdapter used by the spinner for country specify common methods
 */
public class CountryCodeAdapter extends ArrayAdapter<String> {

    private static final String TAG = CountryCodeAdapter.class.getSimpleName();
    private Context mContext;
    private List<CountryCode> mList;
    ProfileActivity mActivity;
    /**
     * The rows are built from the country list held by the App instance.
     */
    public CountryCodeAdapter(Context context, int textViewResourceId, String[] values) {
        super(context, textViewResourceId, values);
        this.mContext = context;
        // The list is read once here and positions index straight into it, so it needs at least as
        // many entries as values; an index past its end is caught and logged by the view methods.
        mList = App.getInstance().getCountryList();

    }


    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View row = null;
        try {
            // The context is cast to Activity, so any other Context throws here; the catch logs it
            // and null is returned.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.row_layout_spinner_drop_down, parent, false);
            TextView txtItem = (TextView) row.findViewById(R.id.txtItem);
            txtItem.setText(mList.get(position).getLabel());
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

        return row;
    }


    /**
     * Unlike getDropDownView, the text it sets depends on both the position and the isLabel flag.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent, Boolean isLabel) {

        View row = null;
        try {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(R.layout.row_layout_spinner, parent, false);
            TextView txtName = (TextView) row.findViewById(R.id.txtItemDisplay);
            String label = mList.get(position).getLabel();
            // With isLabel true the text is left unset; otherwise position 0 shows the label and
            // every later position shows the name.
            if (!isLabel) {
                if (position == 0)
                    txtName.setText(label);
                else
                    txtName.setText(mList.get(position).getName());
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

        return row;
    }

    public CountryCode getItemAtPosition(int position) {
        try {
            return mList.get(position);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            // An out-of-range position yields a new empty CountryCode instead of an exception.
            return new CountryCode();
        }

    }
}
