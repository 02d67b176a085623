/*
 * RecyclerView adapter that lists users by full name and shows an online marker only for users
 * whose status is exactly "online". Row clicks go to an OnAdapterClickListner with the bound
 * position, user and clicked view. The claz string given at construction fixes whether the chat
 * info icon is hidden, and updateList swaps the whole list and redraws every row.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.User;

import java.util.ArrayList;
import java.util.List;

public class Edit_Adapter extends RecyclerView.Adapter<Edit_Adapter.MediaViewHoler> {

    Context context;
    List<User> media_model_classArrayList;
    OnAdapterClickListner onClickListener;
    String ComingFrom;


    public Edit_Adapter(Context context, String claz, List<User> media_model_classArrayList, OnAdapterClickListner onClickListener) {
        this.context = context;
        this.media_model_classArrayList = media_model_classArrayList;
        this.onClickListener = onClickListener;
        ComingFrom = claz;
    }

    @NonNull
    @Override
    public MediaViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, the view has no parent, so getRootView below returns that
        // same view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_new_group_f, null, false);
        return new MediaViewHoler(view.getRootView());
    }

    @Override
    public void onBindViewHolder(MediaViewHoler holer, final int position) {
        User media_model_class = media_model_classArrayList.get(position);
        holer.tv_name.setText(media_model_class.getFirstName()+" "+media_model_class.getLastName());

        // ComingFrom is fixed for the adapter's life, so every recycled row takes the same branch
        // and no else branch is needed to restore the icon.
        if (ComingFrom.equals("SearchFragment")){

            holer.ic_chat_info.setVisibility(View.GONE);
        }
        // getStatus must not be null here, and the match is case-sensitive, so a status of
        // "Online" hides the marker.
        if (media_model_class.getStatus().equals("online")){

            holer.crd_online_status.setVisibility(View.VISIBLE);
        }
        else {
            holer.crd_online_status.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so it captures this bind's position and user
        // rather than those of the row's earlier item.
        holer.bind(position, media_model_class, onClickListener);

    }

    @Override
    public int getItemCount() {
        return media_model_classArrayList.size();
    }

    public class MediaViewHoler extends RecyclerView.ViewHolder {
        TextView tv_name;
          ImageView ic_chat_info;
        CardView crd_online_status;

        public MediaViewHoler(@NonNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            ic_chat_info=view.findViewById(R.id.ic_chat_info);
            crd_online_status=view.findViewById(R.id.crd_online_status);

        }


        public void bind(final int pos, final User obj, final OnAdapterClickListner onAdapterClickListner) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterClickListner.OnClickListner(pos, obj, v);
                }
            });
        }
    }

    public void updateList(ArrayList<User> list){
        // The new list replaces the reference instead of being copied into the old one, so later
        // edits to it by the caller show after the next notify.
        media_model_classArrayList = list;
        notifyDataSetChanged();
    }
}
