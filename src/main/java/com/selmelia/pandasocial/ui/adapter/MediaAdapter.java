/*
 * Shows the media messages of a chat as thumbnails and opens a full view when one is tapped. Each
 * position reads a Message from the ChatMedia list and picks a thumbnail by mime type and URL,
 * then bind attaches a click that starts ChatImageViewActivity with the media URL and a flag
 * telling video from image.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.chat.ChatMedia;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.ui.activity.pandamessenger.ChatImageViewActivity;
import com.selmelia.pandasocial.utils.ImageUtils;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHoler> {

    Context context;
    ChatMedia chatMedia;
    OnAdapterClickListner onClickListener;

    public MediaAdapter(Context context, ChatMedia chatMedia, OnAdapterClickListner onClickListener) {
        this.context = context;
        this.chatMedia = chatMedia;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public MediaViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflated view is unattached, so getRootView returns that view
        // itself, and the root's layout width and height attributes are not turned into layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_adapter, null, false);
        return new MediaViewHoler(view.getRootView());
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHoler holer, int position) {
        // Each media entry is cast to Message, so the ChatMedia list must hold only Message
        // objects at bind time.
        Message msg = (Message) chatMedia.getMedia().get(position);

        // Videos load the URL plus "-thumb" and show the frame overlay. Images load the URL itself
        // and hide it. Other types or an empty URL show the placeholder and hide the frame.
        if (msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("video") && !msg.getMetaData().getMediaUrl().isEmpty()) {
            ImageUtils.displayProfileImageWithPlaceholder(context, msg.getMetaData().getMediaUrl() + "-thumb", holer.iv_pic, R.drawable.ic_file_icon);
            holer.frame.setVisibility(View.VISIBLE);

        } else if (msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("image") && !msg.getMetaData().getMediaUrl().isEmpty()) {
            ImageUtils.displayProfileImageWithPlaceholder(context, msg.getMetaData().getMediaUrl(), holer.iv_pic, R.drawable.ic_file_icon);
            holer.frame.setVisibility(View.GONE);

        } else {
            holer.iv_pic.setImageResource(R.drawable.ic_file_icon);
            holer.frame.setVisibility(View.GONE);
        }
        // bind runs after the thumbnail is set and replaces any click listener left from the
        // position this holder showed before.
        holer.bind(position, msg, onClickListener);
    }

    @Override
    public int getItemCount() {
        // The tab shows one cell per entry in the ChatMedia list, read fresh on each call.
        return chatMedia.getMedia().size();
    }

    public class MediaViewHoler extends RecyclerView.ViewHolder {
        AppCompatImageView iv_pic;
        FrameLayout frame;


        public MediaViewHoler(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
            frame = view.findViewById(R.id.frame);
        }

        public void bind(int position, Message msg, OnAdapterClickListner adapterClick) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The extras repeat the bind-time tests: "mediaurl" is always set, then a
                    // video sets "mediavideourlboolean", an image sets "mediaurlboolean", and any
                    // other type sets neither flag.
                    Intent i = new Intent(context, ChatImageViewActivity.class);
                    i.putExtra("mediaurl", msg.getMetaData().getMediaUrl());
                    if (msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("video") && !msg.getMetaData().getMediaUrl().isEmpty()) {
                        i.putExtra("mediavideourlboolean", true);
                    } else if (msg.getMetaData().getMediaMeta().getMimeType() != null && msg.getMetaData().getMediaMeta().getMimeType().contains("image") && !msg.getMetaData().getMediaUrl().isEmpty()) {
                        i.putExtra("mediaurlboolean", true);
                    }
                    context.startActivity(i);
                }
            });

        }
    }
}
