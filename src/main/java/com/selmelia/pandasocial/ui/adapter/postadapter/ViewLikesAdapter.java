/*
 * Shows the users who liked a post, one row each with a profile picture, a display name and a
 * location line, taken from the list given to the constructor. Rows have no click handling.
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

public class ViewLikesAdapter extends RecyclerView.Adapter<ViewLikesAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object. The owner must call
     * a notify method after changing that list.
     */
    private ArrayList<Users> items = new ArrayList<>();

    private Context context;

    public ViewLikesAdapter(Context context, ArrayList<Users> comments) {
        this.context = context;
        this.items = comments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_like_list, parent, false);
        return new ViewHolder(view);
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
        AppCompatImageView imgUser;
        TextView txtUserName;
        TextView txtStateAndCountry;
        ProgressBar pbLoaderCommentUser;

        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;

            imgUser = view.findViewById(R.id.imgUser);
            pbLoaderCommentUser = this.view.findViewById(R.id.pbLoaderCommentUser);
            txtUserName = this.view.findViewById(R.id.txtUserName);
            txtStateAndCountry = this.view.findViewById(R.id.txtStateAndCountry);
        }

        void bind(int position) {
            // Set Data
            final Users user = items.get(position);

            // The image is loaded on every bind, so a recycled row gets the new user's picture.
            ImageUtils.displayProfileImage(context, user.getUserInfo().getMediaUrl(), imgUser, pbLoaderCommentUser);

            // A username takes priority. Without one, the row shows "First Last".
            if (user.getUserInfo().getUsername() != null) {
                txtUserName.setText(user.getUserInfo().getUsername());
            } else {
                txtUserName.setText(user.getUserInfo().getFirstName() + " " + user.getUserInfo().getLastName());
            }

            // With both present, a non-empty state shows "State , Country" and an empty state
            // shows the country alone. With neither present, the text is cleared.
            if (user.getUserInfo().getState() != null && user.getUserInfo().getCountry() != null) {
                if (!user.getUserInfo().getState().isEmpty()) {
                    txtStateAndCountry.setText(user.getUserInfo().getState() + " , " + user.getUserInfo().getCountry());
                } else {
                    txtStateAndCountry.setText(user.getUserInfo().getCountry());
                }
            } else if (user.getUserInfo().getState() != null) {
                txtStateAndCountry.setText(user.getUserInfo().getState());
            } else if (user.getUserInfo().getCountry() != null) {
                txtStateAndCountry.setText(user.getUserInfo().getCountry());
            } else {
                // Clearing the text stops a recycled row from keeping the previous user's
                // location.
                txtStateAndCountry.setText("");
            }
        }
    }
}
