/*
 * Lists the documents in a chat's media as a vertical list and opens a tapped or long-pressed item
 * in ChatImageViewActivity. The ChatMedia handed to the constructor goes straight to DocAdapter,
 * which reports each touched row back with its Message. Both listeners then build the same Intent
 * from that message's media URL and MIME type.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.adapter.OnLongClickListner;
import com.selmelia.pandasocial.ui.adapter.postadapter.DocAdapter;

public class Doc_F extends Fragment {
    View v;
    ChatMedia chatMedia;
    RecyclerView rc_doc;
    BottomSheetDialog bottomSheetDialog;

    public Doc_F(ChatMedia chatMedia) {
        this.chatMedia=chatMedia;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.doc_f, container, false);
        rc_doc = (RecyclerView) v.findViewById(R.id.rc_doc);
        // The click listener and the long-click listener run the same steps, so a long press opens
        // the item exactly as a tap does. The data argument is cast to Message, so the adapter
        // must pass Message objects.
        DocAdapter docAdapter=new DocAdapter(getContext(), chatMedia, new OnAdapterClickListner() {
            @Override
            public void OnClickListner(int position, Object data, View view) {
                Message message=(Message) data;
                Intent intent = new Intent(getContext(), ChatImageViewActivity.class);
                // The intent carries the URL plus exactly one true flag that tells the viewer how
                // to show it. The video check runs first, then the image check, with file as the
                // fallback. For example, "video/mp4" with a non-empty URL sets
                // mediavideourlboolean and "image/png" sets mediaurlboolean. "application/pdf", a
                // null MIME type or an empty URL sets mediafileurlboolean.
                intent.putExtra("mediaurl", message.getMetaData().getMediaUrl());
                if (message.getMetaData().getMediaMeta().getMimeType() != null && message.getMetaData().getMediaMeta().getMimeType().contains("video") && !message.getMetaData().getMediaUrl().isEmpty()) {
                    intent.putExtra("mediavideourlboolean", true);
                } else {
                    if (message.getMetaData().getMediaMeta().getMimeType() != null && message.getMetaData().getMediaMeta().getMimeType().contains("image") && !message.getMetaData().getMediaUrl().isEmpty()) {
                        intent.putExtra("mediaurlboolean", true);
                    } else {
                        intent.putExtra("mediafileurlboolean", true);
                    }
                }
                getContext().startActivity(intent);
            }
        }, new OnLongClickListner() {
            @Override
            public void OnClickListner(int position, Object data, View view) {
                Message message=(Message) data;
                Intent intent = new Intent(getContext(), ChatImageViewActivity.class);
                intent.putExtra("mediaurl", message.getMetaData().getMediaUrl());
                if (message.getMetaData().getMediaMeta().getMimeType() != null && message.getMetaData().getMediaMeta().getMimeType().contains("video") && !message.getMetaData().getMediaUrl().isEmpty()) {
                    intent.putExtra("mediavideourlboolean", true);
                } else {
                    if (message.getMetaData().getMediaMeta().getMimeType() != null && message.getMetaData().getMediaMeta().getMimeType().contains("image") && !message.getMetaData().getMediaUrl().isEmpty()) {
                        intent.putExtra("mediaurlboolean", true);
                    } else {
                        intent.putExtra("mediafileurlboolean", true);
                    }
                }
                getContext().startActivity(intent);
            }
        });
        rc_doc.setAdapter(docAdapter);
        rc_doc.setLayoutManager(new LinearLayoutManager(getContext()));
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not change the list's
        // own size, so it can skip a full layout pass for them.
        rc_doc.setHasFixedSize(true);
        return v;
    }

}
