/*
 * Filter dialog that collects a name, location, interests, faith, teaching style and gender, then
 * passes them as a key-value map to a DialogYesNoSelection listener. The constructor inflates the
 * layout, wires the clicks and fills the gender spinner. The spinner's listener stores the chosen
 * label in gender. On create, validateDateAndSubmit builds the map, dismisses the dialog and then
 * calls the listener. Cancel only clears the text fields, and the close icon dismisses without
 * calling back.
 */
package com.selmelia.pandasocial.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class DialogFilter extends Dialog implements View.OnClickListener {

    private Button cancelButton, createButton;
    private EditText name;
    private EditText filterLocation;
    private EditText filterInterests;
    private EditText filterFaith;
    private EditText filterTeachingstyle;
    private DialogFilter myDialog;
    private DialogYesNoSelection eventListener;
    private AppCompatImageView closeIv;
    private Spinner mSpnGender;

    public DialogFilter(Context context, DialogYesNoSelection dialogYesNoSelection) {
        super(context);
        setContentView(R.layout.messenger_dialog_filter_layout);

        if (myDialog != null && myDialog.isShowing())
            return;

        name = findViewById(R.id.name);
        filterLocation = findViewById(R.id.filterLocation);
        filterInterests = findViewById(R.id.filterInterests);
        filterFaith = findViewById(R.id.filterFaith);
        filterTeachingstyle = findViewById(R.id.filterTeachingstyle);
        mSpnGender = findViewById(R.id.spnGenderProfile);
        createButton = findViewById(R.id.createButton);
        cancelButton = findViewById(R.id.cancelButton);
        closeIv = findViewById(R.id.closeIv);

        closeIv.setOnClickListener(this);
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        eventListener = dialogYesNoSelection;

        setCanceledOnTouchOutside(false);
        // The adapter is built with the Activity found by unwrapping the dialog's context, not
        // with the context directly.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                DialogFilter.scanForActivity(getContext()), R.array.gender,
                R.layout.row_layout_spinner);
        adapter.setDropDownViewResource(R.layout.row_layout_spinner_drop_down);
        mSpnGender.setAdapter(adapter);
        mSpnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the spinner label on each selection; it is read only when the filter is
                // submitted.
                gender = mSpnGender.getSelectedItem().toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Cancel clears the text fields but keeps the dialog open and leaves the gender selection
        // as it is.
        if (v == cancelButton) {
            name.setFocusable(true);
            name.setText("");
            filterLocation.setText("");
            filterInterests.setText("");
            filterFaith.setText("");
            filterTeachingstyle.setText("");
        } else if (v == createButton) {
            // Submitting needs a listener; without one, the create button does nothing.
            if (eventListener != null) {
                Utils.hideKeyboard(DialogFilter.scanForActivity(getContext()), v);
                validateDateAndSubmit();
            }
        } else if (v == closeIv) {
            Utils.hideKeyboard(DialogFilter.scanForActivity(getContext()), v);
            dismiss();
        }
    }

    /**
     * Stays empty until the spinner reports a selection, and an empty value means no gender
     * filter.
     */
    private String gender = "";

    private void validateDateAndSubmit() {

        // q is always included, even when blank. The other keys are added only when their trimmed
        // text is valid.
        Map<String, String> map = new HashMap<>();
        map.put("q", name.getText().toString().trim());
        if (ValidationUtils.isValidString(filterLocation.getText().toString().trim())) {
            map.put("location", filterLocation.getText().toString().trim());
        }

        if (ValidationUtils.isValidString(filterInterests.getText().toString().trim())) {
            map.put("interests", filterInterests.getText().toString().trim());
        }

        if (ValidationUtils.isValidString(filterFaith.getText().toString().trim())) {
            map.put("faith", filterFaith.getText().toString().trim());
        }

        if (ValidationUtils.isValidString(filterTeachingstyle.getText().toString().trim())) {
            map.put("teachingStyle", filterTeachingstyle.getText().toString().trim());
        }
        // An empty label or Select Gender adds no gender key. Male maps to M, and any other label
        // maps to F, so choosing Female sends gender=F.
        if (!(gender.equals("") || gender.equals("Select Gender"))) {
            if (gender.equals("Male")) {
                map.put("gender", "M");
            } else {
                map.put("gender", "F");
            }
        }

        if (map.size() > 0) {
            // The dialog is dismissed before the listener runs, so the listener gets the map after
            // the dialog has closed.
            dismiss();
            eventListener.onYesSelected(map);
        }


    }

    public interface DialogYesNoSelection {
        void onYesSelected(Map<String, String> data);
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. It returns null for a null
     * context or for a context that is neither an Activity nor a wrapper.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

}
