/*
 * A RecyclerView adapter that shows a list of Users, one row each with a profile image and a name.
 * onCreateViewHolder inflates row_view_followers using the context given at construction.
 * onBindViewHolder passes the position to the holder's bind, which reads that entry from the list.
 * The adapter keeps the caller's list itself rather than a copy, so changes the caller makes to it
 * reach the adapter.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandapost.Users;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.ArrayList;

public class viewFollowersAdapter extends RecyclerView.Adapter<viewFollowersAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, so a null list passed in would make
     * getItemCount throw.
     */
    private ArrayList<Users> items = new ArrayList<>();
    private Context context;

    public viewFollowersAdapter(Context context, ArrayList<Users> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_view_followers, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtUserName;
        AppCompatImageView imgUser;
        /**
         * Passed with imgUser to ImageUtils.displayProfileImage, which receives both the image
         * view and this progress bar.
         */
        ProgressBar pbLoaderStudent;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            imgUser = view.findViewById(R.id.imgUser);
            pbLoaderStudent = this.view.findViewById(R.id.pbLoaderStudent);
            txtUserName = this.view.findViewById(R.id.txtUserName);
        }


        /**
         * this is used to bind data on each row
         *
         * @param position - position of item in list
         */
        void bind(int position) {
            final Users data = items.get(position);
            // Each Users entry must have non-null user info, because both its media URL and its
            // name are read from it.
            ImageUtils.displayProfileImage(context, data.getUserInfo().getMediaUrl(), imgUser, pbLoaderStudent);

            txtUserName.setText(data.getUserInfo().getName());
        }
    }
}
