/*
 * Shows a chat's media as a three-column grid and pushes a Full_Image_view_F on top when an item
 * is tapped. The ChatMedia from the constructor goes directly into MediaAdapter, whose click
 * callback drives the one transaction in this file.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.ui.adapter.MediaAdapter;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;

public class Media_F extends Fragment {
    View v;
    ChatMedia chatMedia;
    RecyclerView rc_media;
    Dialog dialog_full_imageview;

    public Media_F(ChatMedia chatMedia) {
        this.chatMedia=chatMedia;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.media_f, container, false);
        rc_media = (RecyclerView) v.findViewById(R.id.rc_media);
        MediaAdapter mediaAdapter=new MediaAdapter(getContext(), chatMedia, new OnAdapterClickListner() {
            @Override
            public void OnClickListner(int position, Object data, View view) {
                Full_Image_view_F full_image_view_f = new Full_Image_view_F();
                // The viewer is added inside the R.id.jkn container instead of replacing the
                // current content, so this fragment stays underneath. The back-stack entry lets
                // the back key or the viewer's own close tap remove it again.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.jkn, full_image_view_f, "");
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        rc_media.setAdapter(mediaAdapter);
        // A GridLayoutManager with span count 3 lays out three items per row, so the fourth item
        // starts the second row.
        rc_media.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rc_media.setHasFixedSize(true);
        return v;
    }

}
