/*
 * Shows a list of users, each row with a name, an avatar, a checkbox and a status label, and
 * reports row taps to an OnAdapterClickListner with the position and user. Each bind reads static
 * state on NewGroupCreation_A. list_of_soeone decides whether the checkbox is ticked. Three other
 * lists, each gated by its own flag, can hide the checkbox and show a status instead: group
 * models, event participants and existing members. Those statics must be filled before the list is
 * shown, and the adapter refreshed after they change. The checks run in a fixed order, so a match
 * in a later block sets the final status text.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class Edit_Adapter extends RecyclerView.Adapter<Edit_Adapter.MediaViewHoler> {

    Context context;
    /**
     * Compared with "Search_a" on every bind, so it must not be null.
     */
    String ComingFrom;
    OnAdapterClickListner onClickListener;
    /**
     * Read by position in onBindViewHolder and getItemCount; updateList swaps in the caller's list
     * reference rather than copying it.
     */
    List<User> media_model_classArrayList;

    public Edit_Adapter(Context context, String coming_for, List<User> media_model_classArrayList, OnAdapterClickListner onClickListener) {
        this.context = context;
        this.media_model_classArrayList = media_model_classArrayList;
        this.onClickListener = onClickListener;
        this.ComingFrom = coming_for;
    }

    @NonNull
    @Override
    public MediaViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_others_hsp_users, null, false);
        MediaViewHoler recyclerViewHolder = new MediaViewHoler(view.getRootView());
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHoler holer, int position) {
        User user = media_model_classArrayList.get(position);

        // Holders are recycled, so each row starts from the default look before the checks below:
        // checkbox shown and status hidden and empty.
        holer.tv_status.setVisibility(View.GONE);
        holer.tv_status.setText("");
        holer.checkbox.setVisibility(View.VISIBLE);

        // Search rows never show a checkbox, but the blocks below can still show a status label on
        // them.
        if (ComingFrom.equals("Search_a")) {
            holer.checkbox.setVisibility(View.GONE);

        }


        // The checkbox ends up ticked only if some selected id equals this user's id. Example:
        // selected ids [3, 7] and user 7: i=0 sets false, then i=1 sets true and stops. An empty
        // selection always unticks.
        if(NewGroupCreation_A.list_of_soeone.size()>0){
            for (int i=0; i<NewGroupCreation_A.list_of_soeone.size(); i++){
                if(NewGroupCreation_A.list_of_soeone.get(i).getId()==user.getId()){
                    holer.checkbox.setChecked(true);

                    break;
                }else {
                    holer.checkbox.setChecked(false);
                }
            }

        }else {
            holer.checkbox.setChecked(false);
        }


        // Runs only in the group flow. A matching model hides the checkbox and shows "Invited" for
        // PENDING or PENDINGUSER (any case), or "Already Member" for any other status.
        if (NewGroupCreation_A.list != null && NewGroupCreation_A.comingfrom_groups){
            if (NewGroupCreation_A.list.size() > 0) {

                for (int i=0; i<NewGroupCreation_A.list.size(); i++){
                    GroupsModel model = NewGroupCreation_A.list.get(i);

                    if (model.getUserId()==user.getId()){
                        holer.checkbox.setVisibility(View.GONE);
                        holer.tv_status.setVisibility(View.VISIBLE);
                        if (model.getStatus().equalsIgnoreCase("PENDING")||
                                model.getStatus().equalsIgnoreCase("PENDINGUSER")){
                            holer.tv_status.setText("Invited");

                        }else{
                            holer.tv_status.setText("Already Member");

                        }
                        break;
                    }
                }
            }
        }



        // Runs only in the event flow for a non-private event. INTERESTED, PENDING and Going are
        // shown as those words. Any other status leaves the label visible with the text it already
        // had, which is empty unless the group block set it.
        if (NewGroupCreation_A.list_participants != null && NewGroupCreation_A.comingfrom_event){
            Log.d("sdssdfsdfs","coming from events");
            if (!NewGroupCreation_A.isprivate){
                if (NewGroupCreation_A.list_participants.size() > 0) {

                    for (int i=0; i<NewGroupCreation_A.list_participants.size(); i++){
                        Participant participant = NewGroupCreation_A.list_participants.get(i);

                        if (participant.getuserId()==user.getId()){
                            Log.d("dlsdfkjds","andr sy visi Gone");
                            holer.checkbox.setVisibility(View.GONE);
                            holer.tv_status.setVisibility(View.VISIBLE);
                            if (participant.getUserStatus().equalsIgnoreCase("INTERESTED")){
                                holer.tv_status.setText("INTERESTED");
                            }else{
                                if (participant.getUserStatus().equalsIgnoreCase("PENDING")){
                                    holer.tv_status.setText("PENDING");
                                }else{
                                    if (participant.getUserStatus().equalsIgnoreCase("Going")){
                                        holer.tv_status.setText("Going");
                                    }
                                }

                            }
                            break;
                        }
                    }
                }
            }

        }


        // Records a match in the member list, so the row can be made unclickable again after
        // bind() attaches its click listener.
        boolean memberMatched = false;
        // Runs last among the status checks, so for a matching user its "Invited" or "Already
        // Member" text replaces any text set above.
        if (NewGroupCreation_A.Users_alreadymember != null && NewGroupCreation_A.comingfrom_group_members){
            if (NewGroupCreation_A.Users_alreadymember.size() > 0) {

                for (int i=0; i<NewGroupCreation_A.Users_alreadymember.size(); i++){
                    User userze = NewGroupCreation_A.Users_alreadymember.get(i);

                    if (userze.getId()==user.getId()){
                        memberMatched = true;
                        holer.checkbox.setVisibility(View.GONE);

                        holer.tv_status.setVisibility(View.VISIBLE);
                        if (userze.getStatus().equalsIgnoreCase("PENDING")  ||
                                userze.getStatus().equalsIgnoreCase("PENDINGUSER") ){
                            holer.tv_status.setText("Invited");
                            holer.itemView.setClickable(false);

                        }
                        else{
                            holer.tv_status.setText("Already Member");
                            holer.itemView.setClickable(false);
                        }
                        break;
                    }
                }
            }
        }

        // First and last name are joined with two spaces.
        holer.tv_name.setText(user.getFirstName() + "  " + user.getLastName());


        ImageUtils.displayUserImage(context, user.getImageUrl(), holer.mImgUser, holer.mPbLoader);
        holer.bind(position, user, onClickListener);
        // setOnClickListener inside bind() makes the row clickable again, so for matched members
        // clickability is switched off only after binding.
        if (memberMatched) {
            holer.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return media_model_classArrayList.size();
    }

    /**
     * Replaces the whole list and rebinds every row, with no per-item change tracking.
     */
    public void updateList(ArrayList<User> list) {
        media_model_classArrayList = list;
        notifyDataSetChanged();

    }

    public class MediaViewHoler extends RecyclerView.ViewHolder {
        TextView tv_name;
        CheckBox checkbox;
        TextView tv_status;
        private AppCompatImageView mImgUser, mImgStatus;
        private ProgressBar mPbLoader;

        public MediaViewHoler(@NonNull View itemView) {
            super(itemView);
            mImgUser = itemView.findViewById(R.id.imgContactMember);
            mImgStatus = itemView.findViewById(R.id.imgContactMemberStatus);
            mPbLoader = itemView.findViewById(R.id.pbLoaderContactImg);
            tv_name = itemView.findViewById(R.id.tv_name);
            checkbox = itemView.findViewById(R.id.checkbox);
            tv_status = itemView.findViewById(R.id.tv_status);

        }

        /**
         * The listener keeps the position and user from the moment of binding, so a tap reports
         * the values from the last bind of this holder.
         */
        public void bind(final int pos, final User obj, final OnAdapterClickListner onAdapterClickListner) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterClickListner.OnClickListner(pos, obj, v);
                }
            });
        }
    }
}
