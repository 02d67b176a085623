/*
 * A dialog-style fragment that inflates a single full-image layout and closes itself by popping
 * the activity's back stack when the abc view is tapped.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.selmelia.pandasocial.R;

public class Full_Image_view_F extends DialogFragment {
    View v;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // An alpha of 0.9 makes the dialog window about 90% opaque, so whatever lies beneath shows
        // faintly through.
        dialog.getWindow().getAttributes().alpha = 0.9f;
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.full_image_view_layout, container, false);
        v.findViewById(R.id.abc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, which is the one Media_F pushes when it adds this
                // fragment.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return v;
    }
}
