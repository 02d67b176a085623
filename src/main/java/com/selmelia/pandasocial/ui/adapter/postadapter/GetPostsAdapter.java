/*
 * Lists every media attachment from a set of posts as a flat grid of image rows, one row per
 * attachment rather than per post. The media list is built once in the constructor and is not
 * rebuilt later. Tapping a row opens ViewPostActivity for the post that owns that attachment.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandapost.Feeds;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.ArrayList;

public class GetPostsAdapter extends RecyclerView.Adapter<GetPostsAdapter.ViewHolder> {

    private ArrayList<Feeds> items = new ArrayList<>();
    private ArrayList<FilesMedia> media = new ArrayList<>();
    private Context context;

    public GetPostsAdapter(Context context, ArrayList<Feeds> data) {
        this.context = context;
        items = data;

        // Flattens all posts' media in order. Example: posts with 2 and 3 attachments give 5 rows.
        // Each feed's getMedia() must be non-null for addAll to succeed.
        for (Feeds feeds : items) {
            media.addAll(feeds.getMedia());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the flattened media list, not from the number of posts.
        return media.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imgFeed;
        ProgressBar pbLoaderUser;
        TextView txtCaption;

        View view;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;

            imgFeed = itemView.findViewById(R.id.imgFeed);
            pbLoaderUser = itemView.findViewById(R.id.pbLoaderUser);
            txtCaption = itemView.findViewById(R.id.txtCaption);
        }

        void bind(int position) {

            FilesMedia file = media.get(position);
            // The caption view from the shared row layout is always hidden here; only the image is
            // shown.
            txtCaption.setVisibility(View.GONE);
            imgFeed.setVisibility(View.VISIBLE);
            ImageUtils.displayAttachment(context, file.getMediaUrl(), imgFeed, pbLoaderUser);

            view.setOnClickListener(view -> {

                Intent intent = new Intent(context, ViewPostActivity.class);
                // The attachment's entity id, parsed as an int, identifies the post to open. A
                // non-numeric id throws NumberFormatException when the row is tapped.
                intent.putExtra("intent_data", Integer.parseInt(file.getEntityId()));
                context.startActivity(intent);

            });
        }
    }

}
