/*
 * Shows search rows whose content depends on a mode string given to a constructor: "searchmember"
 * and "InviteMemberList" show users, "eventParticipant" shows event participants, and any other
 * value shows groups. Three lists are held side by side, and each setter replaces one and redraws.
 * getItemCount and bind choose the list with the same case-insensitive type check, so rows appear
 * only once the list that matches the mode has been set. Tapping a user or group row hands the
 * item to the add-member fragment, and tapping the invite label hands the user to the invite
 * fragment.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.ui.fragment.pandapost.AddMeber_GroupFragment;
import com.selmelia.pandasocial.ui.fragment.pandapost.InviteMemberFragment;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.ResourceUtils;

import java.util.List;

public class PandaGroupSearchAdapter extends RecyclerView.Adapter<PandaGroupSearchAdapter.ViewHolder> {

    /**
     * These lists are public, so callers can also replace them directly. In that case nothing
     * redraws until a notify call is made.
     */
    public List<UserInfo> userInfoList;
    public List<Group> groupList;
    public List<Participant> participantList;
    private Context context;
    /**
     * Each constructor sets at most one of these two fragments. The third constructor leaves both
     * null.
     */
    private AddMeber_GroupFragment addMeber_groupFragment;
    private InviteMemberFragment inviteMemberFragment;
    /**
     * The type is compared ignoring case. Any value other than the three mode names selects group
     * rows.
     */
    public String type = "";

    public PandaGroupSearchAdapter(Context context, AddMeber_GroupFragment addMeber_groupFragment, String type) {
        this.context = context;
        this.addMeber_groupFragment = addMeber_groupFragment;
        this.type = type;
    }

    public PandaGroupSearchAdapter(Context context, InviteMemberFragment inviteMemberFragment, String type) {
        this.context = context;
        this.inviteMemberFragment = inviteMemberFragment;
        this.type = type;
    }

    public PandaGroupSearchAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the caller's list object itself and redraws every row, so later changes to that list
     * show on the next redraw.
     */
    public void setParticipantList(List<Participant> participantList) {
        this.participantList = participantList;
        notifyDataSetChanged();
    }

    public void setUserList(List<UserInfo> userList) {
        this.userInfoList = userList;
        notifyDataSetChanged();
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three modes share one row layout. Each bind shows or hides the invite label.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_search_panda_group, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when all three lists are null. Otherwise the mode picks the list. For example,
        // type "InviteMemberList" with only groupList set passes this check, finds userInfoList
        // null and falls through to the final return of 0.
        if (userInfoList != null || groupList != null || participantList != null) {

            if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("InviteMemberList")) {

                if (userInfoList != null) {
                    return userInfoList.size();
                }
            } else if (type.equalsIgnoreCase("eventParticipant")) {
                return participantList.size();
            } else {
                return groupList.size();
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * The holder is an inner class, so bind reads the adapter's current type, lists, fragments and
     * context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imgFeed;
        TextView txtCaption;
        TextView txtInvite;
        ProgressBar pbLoaderUser;
        Drawable defaultInviteBg;
        ColorStateList defaultInviteColors;

        View view;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            imgFeed = view.findViewById(R.id.imgFeed);
            pbLoaderUser = view.findViewById(R.id.pbLoaderUser);
            txtCaption = view.findViewById(R.id.txtCaption);
            txtInvite = view.findViewById(R.id.txtInvite);
            // Captures the label's layout background and text colours once. Participant rows
            // restore them after a PENDING row has recoloured the same recycled view.
            defaultInviteBg = txtInvite.getBackground();
            defaultInviteColors = txtInvite.getTextColors();
        }

        void bind(int position) {
            // Any exception while binding is printed and swallowed, and the row keeps whatever it
            // showed before.
            try {
                if (type.equalsIgnoreCase("searchmember") || type.equalsIgnoreCase("InviteMemberList")) {
                    UserInfo user = userInfoList.get(position);

                    // Acts only when the adapter was built with the add-member fragment. It
                    // removes the user from the list, redraws, passes the user to addMember with
                    // true and clears that fragment's search field.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (addMeber_groupFragment != null) {
                                userInfoList.remove(user);
                                notifyDataSetChanged();
                                addMeber_groupFragment.addMember(user, true);
                                addMeber_groupFragment.mEdtSerach.setText("");
                            }

                        }
                    });

                    // A null media URL shows the default user icon directly. Otherwise the image
                    // loads with that icon as its placeholder.
                    if (user.getMediaUrl() != null)
                        ImageUtils.displayProfileImageWithPlaceholder(context, user.getMediaUrl(), imgFeed, pbLoaderUser, R.drawable.ic_user);
                    else
                        imgFeed.setImageResource(R.drawable.ic_user);
                    txtCaption.setText(user.getFirstName() + " " + user.getLastName());

                    // The invite label shows only in InviteMemberList mode and is hidden for plain
                    // member search.
                    if (type.equalsIgnoreCase("InviteMemberList")) {
                        txtInvite.setVisibility(View.VISIBLE);

                        // Only a null invite status sets the label to "Invite". Any other status
                        // is shown as the label text.
                        if (user.getinviteStatus() == null) {
                            txtInvite.setText("Invite");
                        } else {
                            txtInvite.setText(user.getinviteStatus());
                        }

                    } else {
                        txtInvite.setVisibility(View.GONE);
                    }


                    // Only a label reading "Invite" acts, so a tap on "Invite sent" does nothing.
                    // The model's status is set before the call, so a later rebind shows "Invite
                    // sent" rather than "Invite".
                    txtInvite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (txtInvite.getText().toString().equalsIgnoreCase("Invite")) {
                                txtInvite.setText("Invite sent");
                                user.setinviteStatus("Invite sent");
                                inviteMemberFragment.callInvite(user);
                            }
                        }
                    });
                } else if (type.equalsIgnoreCase("eventParticipant")) {

                    // Participant rows have no row click listener.
                    Participant participant = participantList.get(position);

                    if (participant.getUserId() != null && participant.getUserId().getMediaUrl() != null) {
                        ImageUtils.displayProfileImage(context, participant.getUserId().getMediaUrl(), imgFeed, pbLoaderUser);
                    } else {
                        imgFeed.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_user));

                    }
                    // A participant with no user gets empty names, so the caption becomes " " or "
                    // (owner)".
                    String firstName = participant.getUserId() != null ? participant.getUserId().getFirstName() : "";
                    String lastName = participant.getUserId() != null ? participant.getUserId().getLastName() : "";
                    // An OWNER row hides the label and marks the caption with " (owner)". The
                    // status is not read for it.
                    if (participant.getUserRole().equalsIgnoreCase("OWNER")) {
                        txtInvite.setVisibility(View.GONE);
                        txtCaption.setText(String.format("%s %s (owner)", firstName, lastName));

                    } else {

                        txtCaption.setText(String.format("%s %s", firstName, lastName));
                        txtInvite.setVisibility(View.VISIBLE);
                        // Resetting to the captured defaults undoes PENDING styling left on a
                        // recycled view.
                        txtInvite.setBackground(defaultInviteBg);
                        txtInvite.setTextColor(defaultInviteColors);

                        if (participant.getUserStatus().equalsIgnoreCase("PENDING")) {
                            // Only PENDING changes the label's background and colour. A status
                            // outside the four handled here is shown as it is.
                            txtInvite.setBackground(ResourceUtils.getDrawable(context, R.drawable.selector_rounded_app_btn_gray_bg));
                            txtInvite.setTextColor(ResourceUtils.getColor(context, R.color.black));
                            txtInvite.setText("PENDING");
                        } else if (participant.getUserStatus().equalsIgnoreCase("GOING")) {
                            txtInvite.setText("GOING");
                        } else if (participant.getUserStatus().equalsIgnoreCase("NOTGOING")) {
                            txtInvite.setText("NOT GOING");
                        } else if (participant.getUserStatus().equalsIgnoreCase("INTERESTED")) {
                            txtInvite.setText("INTERESTED");
                        } else {
                            txtInvite.setText(participant.getUserStatus());
                        }


                    }
                } else {
                    // Skips binding when the group list is missing or shorter than the position.
                    if (groupList != null && groupList.size() > position) {
                        Group groups = groupList.get(position);

                        // Unlike a user tap, the group is not removed from the list. The adapter
                        // just redraws and passes the group to addGroup.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                notifyDataSetChanged();
                                addMeber_groupFragment.addGroup(groups);
                            }
                        });

                        if (groups.getMediaUrl() != null)
                            ImageUtils.displayProfileImageWithPlaceholder(context, groups.getMediaUrl().toString(), imgFeed, pbLoaderUser, R.drawable.ic_group);
                        else
                            imgFeed.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_group));
                        txtCaption.setText(groups.getName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
