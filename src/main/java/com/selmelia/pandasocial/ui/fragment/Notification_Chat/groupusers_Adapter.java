/*
 * Shows group members in a RecyclerView, one name per row, and passes a tapped row's position and
 * user to the given click listener. The logged-in user, read from PreferenceHelper, is removed
 * when the adapter is built. Two lists work together: originalData keeps all other members, while
 * filteredData is what the rows show and is replaced by the name filter from getFilter.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class groupusers_Adapter extends RecyclerView.Adapter<groupusers_Adapter.MediaViewHoler> implements Filterable {
    Context context;
    private List<User> originalData = null;
    /**
     * Rows are indexed into this list, so positions passed to the listener refer to the filtered
     * list, not to originalData.
     */
    private List<User> filteredData;

    OnAdapterClickListner onClickListener;

    public groupusers_Adapter(Context context, List<User> arrayList , OnAdapterClickListner onClickListener) {
        this.context = context;
        originalData = arrayList;

        // Both lists leave out the logged-in user
        filteredData = originalData = arrayList
                .stream()
                .filter(o -> o.getId()!=(PreferenceHelper.getInstance().getUser().getId()))
                .collect(Collectors.toList());
        // filteredData is rebuilt as a separate list from originalData, so a change to one list
        // object does not show in the other.
        filteredData = originalData
                .stream()
                .filter(o -> o.getId()!=(PreferenceHelper.getInstance().getUser().getId()))
                .collect(Collectors.toList());

        this.onClickListener = onClickListener;
    }

    @Override
    public MediaViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the parent's layout params are not applied to the row's
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_users,null,false);
        return new MediaViewHoler(view.getRootView());
    }


    @Override
    public void onBindViewHolder(MediaViewHoler holder, final int position) {
        User user = filteredData.get(position);
        holder.txtStudentName.setText(user.getName());
        holder.bind(position, user, onClickListener);
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }



    public class MediaViewHoler extends RecyclerView.ViewHolder {
        CustomTextView txtStudentName;
        AppCompatImageView imgStudent;

        ProgressBar pbLoaderStudent;

        public MediaViewHoler(View itemView) {
            super(itemView);
            txtStudentName = itemView.findViewById(R.id.txtStudentName);
            imgStudent = itemView.findViewById(R.id.imgStudent);
            imgStudent.setVisibility(View.GONE);
            pbLoaderStudent = itemView.findViewById(R.id.pbLoaderStudent);
        }

        /**
         * The position is captured at bind time. Rows are rebound after each notifyDataSetChanged,
         * so it matches the filtered list on screen.
         */
        public void bind(int pos, User member, OnAdapterClickListner onAdapterClickListner) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterClickListner.OnClickListner(pos, member, v);
                }
            });
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                //If there's nothing to filter on, return the original data for your list
                if(constraint == null || constraint.length() == 0)
                {
                    // An empty query hands back the originalData list itself, not a copy.
                    results.values = originalData;
                    results.count = originalData.size();
                }
                else
                {
                    List<User> filterResultsData = new ArrayList<>();

                    for(User data : originalData)
                    {
                        //Keep users whose name contains the search text, ignoring case
                        if(data.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        {
                            filterResultsData.add(data);
                        }
                    }
                    results.count = filterResultsData.size();
                    results.values = filterResultsData;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // The Filter calls publishResults on the main thread, so the list swap and
                // notifyDataSetChanged happen there, while the matching in performFiltering runs
                // on a worker thread.
                filteredData = (List<User>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
