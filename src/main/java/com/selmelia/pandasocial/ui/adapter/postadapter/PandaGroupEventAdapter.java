/*
 * Fills one shared row layout from either a group list or an event list, depending on the type
 * string set by the constructor. Group rows show image, name, member count, privacy and join
 * state; tapping the state label joins or requests to join through PandaPostViewModel, and tapping
 * the card opens the details screen. Event rows show image, title, local start time, location and
 * the user's participation, and tapping the label changes that participation. After an event
 * change, the participant object inside the list is edited in place and every row is redrawn. Only
 * the list that matches the type is ever read, so only that list needs to be non-null.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.activity.pandapost.PrivateGroupMemberQuestionsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.List;

/**
 * Each instance works in one mode for its whole life. getItemCount and bind both read the type
 * field to pick which list they use.
 */
public class PandaGroupEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PandaPostAdapter";
    /**
     * Read only when type is not "Group" (ignoring case). The group constructor leaves it null.
     */
    private List<EventModel> eventsList;
    /**
     * Read only when type equals "Group" ignoring case. The event constructor leaves it null until
     * updateGrouplist sets it.
     */
    private List<GroupsModel> groupList;
    private PandaPostViewModel mViewModel;
    /**
     * Compared case-insensitively with "Group". Any other value, including the "event" set by the
     * first constructor, selects event mode.
     */
    String type = "";
    private View.OnClickListener listener;
    private Context context;

    /**
     * Event mode. groupList stays null, which is fine because every group path checks the type
     * first.
     */
    public PandaGroupEventAdapter(Context context, List<EventModel> eventsList, PandaPostViewModel mViewModel) {
        this.context = context;
        this.eventsList = eventsList;
        this.mViewModel = mViewModel;
        this.type = "event";
    }

    /**
     * types must equal "Group" ignoring case for group mode. Any other value makes the adapter
     * read eventsList, which this constructor never sets.
     */
    public PandaGroupEventAdapter(Context context, List<GroupsModel> groupList, PandaPostViewModel mViewModel, String types) {
        this.context = context;
        this.groupList = groupList;
        this.listener = listener;
        this.mViewModel = mViewModel;
        this.type = types;
    }

    /**
     * Keeps the caller's list reference and rebinds every row through notifyDataSetChanged, with
     * no per-item diffing.
     */
    public void updateGrouplist(List<GroupsModel> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    /**
     * Both branches return 0, so one view type and one ViewHolder class serve both modes.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.equalsIgnoreCase("Group")) {
            return 0;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_panda_group_event, parent, false));
    }

    /**
     * The cast cannot fail, because onCreateViewHolder only ever creates this ViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    /**
     * Size comes from the list for the active mode. If that list is null, this call throws.
     */
    @Override
    public int getItemCount() {
        if (type.equalsIgnoreCase("Group")) {
            return groupList.size();
        } else {
            return eventsList.size();
        }
    }

    /**
     * Looks up the views once per inflated row. Recycled rows keep earlier settings, so bind sets
     * scale type, placeholder visibility and padding in both the image and the no-image branch.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView timeimageview, imgUser;
        TextView txtName, txtMembers, txtPrivacy, txtStatus, txtLocation;
        ProgressBar pbLoaderUser;
        FrameLayout fm_whole;
        View view_for_default_group;
        LinearLayout lin_card, txtMemberslin, locationlin;

        ViewHolder(View itemView) {
            super(itemView);
            view_for_default_group = itemView.findViewById(R.id.view_for_default_group);
            lin_card = (LinearLayout) itemView.findViewById(R.id.lin_card);
            imgUser = (AppCompatImageView) itemView.findViewById(R.id.imgUser);
            timeimageview = (AppCompatImageView) itemView.findViewById(R.id.timeimageview);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtMembers = (TextView) itemView.findViewById(R.id.txtMembers);
            txtPrivacy = (TextView) itemView.findViewById(R.id.txtPrivacy);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
            locationlin = (LinearLayout) itemView.findViewById(R.id.locationlin);
            txtMemberslin = (LinearLayout) itemView.findViewById(R.id.txtMemberslin);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            pbLoaderUser = (ProgressBar) itemView.findViewById(R.id.pbLoaderUser);
            fm_whole = (FrameLayout) itemView.findViewById(R.id.fm_whole);
        }

        /**
         * Branches on the adapter's type. Each branch reads its own list at position and also
         * installs the click handlers, replacing any left on a recycled row.
         */
        void bind(int position) {
            if (type.equalsIgnoreCase("Group")) {
                final GroupsModel groups = groupList.get(position);
                // A null or empty URL falls back to the bundled group icon and shows the
                // default-group overlay view.
                if (groups.getMediaUrl() != null && !groups.getMediaUrl().equals("")) {
                    view_for_default_group.setVisibility(View.GONE);
                    imgUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The progress bar and the same icon serve as placeholder while the remote
                    // image loads; CENTER_CROP fills the frame.
                    ImageUtils.displayProfileImageWithPlaceholder(context, groups.getMediaUrl().toString(), imgUser, pbLoaderUser, R.drawable.ic_group_without_circle);
                } else {
                    // FIT_CENTER keeps the bundled icon whole instead of cropping it.
                    imgUser.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    view_for_default_group.setVisibility(View.VISIBLE);
                    imgUser.setImageResource(R.drawable.ic_group_without_circle);
                }

                txtName.setText(groups.getName());
                // The count is the size of the members list, so 12 entries show "12 members". A
                // null list throws here.
                txtMembers.setText(groups.getMembersList().size() + " members");

                // Any status other than PUBLIC, ignoring case, is shown as private.
                if (groups.getStatus().equalsIgnoreCase("PUBLIC")) {
                    txtPrivacy.setText(context.getResources().getString(R.string.public_group));
                    txtPrivacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.publicimg), null, null, null);

                } else {
                    txtPrivacy.setText(context.getResources().getString(R.string.private_group));
                    txtPrivacy.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.privateimg), null, null, null);
                }
                // J maps to Joined and P to Pending. L and any other code both map to Join.
                if (groups.getJoinStatus().equalsIgnoreCase("J")) {
                    txtStatus.setText("Joined");
                } else if (groups.getJoinStatus().equalsIgnoreCase("P")) {
                    txtStatus.setText("Pending");
                } else if (groups.getJoinStatus().equalsIgnoreCase("L")) {
                    txtStatus.setText("Join");
                } else {
                    txtStatus.setText("Join");
                }

                // Acts only while the label reads "Join", so taps on Joined or Pending rows do
                // nothing. The label is checked, not getJoinStatus.
                txtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (txtStatus.getText().toString().equalsIgnoreCase("Join")) {
                            if (groups.getStatus().equalsIgnoreCase("PUBLIC")) {
                                // A public group joins at once with the current user's id. The
                                // label changes locally without waiting for the call, and the
                                // model's join status is left as it was.
                                mViewModel.callJoinGroupAPI(groups.getId(), PreferenceHelper.getInstance().getUser().getId(), false);
                                txtStatus.setText("Joined");
                            } else {
                                // A private group with questions opens the question screen with
                                // the group id instead of calling the join API.
                                if (groups.getIsQuestioned()) {
                                    Intent intent = new Intent(context, PrivateGroupMemberQuestionsActivity.class).putExtra("isEnabled", true).putExtra("group_id_data", groups.getId());
                                    context.startActivity(intent);
                                } else {
                                    // A private group without questions sends the same join call,
                                    // and the label changes to Pending.
                                    mViewModel.callJoinGroupAPI(groups.getId(), PreferenceHelper.getInstance().getUser().getId(), false);
                                    txtStatus.setText("Pending");
                                }
                            }
                        }
                    }
                });

                // The whole card opens the detail screen, keyed by the group id.
                fm_whole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("group_id_data", groups.getId());
                        context.startActivity(intent);
                    }
                });


            } else {
                final EventModel event = eventsList.get(position);
                // In event rows, the members/date line takes MATCH_PARENT with weight 2.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                txtMemberslin.setLayoutParams(param);
                // Shows the time icon for the date text, which takes the place of the member
                // count.
                timeimageview.setVisibility(View.VISIBLE);
                if (event.getMediaUrl() != null && !event.getMediaUrl().equals("")) {
                    imgUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view_for_default_group.setVisibility(View.GONE);
                    // Clears the 40dp padding that the default-image branch may have left on this
                    // recycled view.
                    imgUser.setPadding(0, 0, 0, 0);
                    ImageUtils.displayProfileImageWithPlaceholder(context, event.getMediaUrl().toString(), imgUser, pbLoaderUser, R.drawable.ic_event_default_image);
                } else {
                    view_for_default_group.setVisibility(View.VISIBLE);
                    imgUser.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Pads all four sides by common_40_dp so the bundled icon sits smaller inside
                    // the frame.
                    imgUser.setPadding(context.getResources().getDimensionPixelSize(R.dimen.common_40_dp), context.getResources().getDimensionPixelSize(R.dimen.common_40_dp), context.getResources().getDimensionPixelSize(R.dimen.common_40_dp), context.getResources().getDimensionPixelSize(R.dimen.common_40_dp));
                    imgUser.setImageResource(R.drawable.ic_event_default_image);
                }
                locationlin.setVisibility(View.VISIBLE);
                txtName.setText(event.getTitle());
                // The UTC start date is shown in local time as weekday, full month name, day, and
                // 12-hour time with AM/PM.
                txtMembers.setText(DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "EEE, MMMM dd @ hh:mm a"));
                txtLocation.setText(event.getLocation());


                // PENDING or NOTGOING shows "Join Us", INTERESTED shows "Intrested", and any other
                // status shows "Going". With no participant, the label is "Intrested".
                if (event.getCurrentParticipant() != null) {
                    if (event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("PENDING") || event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("NOTGOING")) {
                        txtStatus.setText("Join Us");
                    } else {
                        if (event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("INTERESTED")) {
                            txtStatus.setText("Intrested");
                        } else {
                            txtStatus.setText("Going");
                        }
                    }
                } else {
                    txtStatus.setText("Intrested");
                }

                // What a tap does depends on the current label text, so these label strings must
                // stay identical to the ones compared below.
                txtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Choose options");
                        if (event.getCurrentParticipant() != null) {
                            // Only a participant whose role is "User", ignoring case, gets any
                            // action. For other roles the tap does nothing and no dialog appears.
                            if (event.getCurrentParticipant().getUserRole().equalsIgnoreCase("User")) {
                                if (txtStatus.getText().toString().equalsIgnoreCase("Going")) {
                                    // Item 0 is "Intrested" and item 1 is "Not Going", matching
                                    // the which check below.
                                    builder.setItems(new String[]{"Intrested", "Not Going"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                // Editing the participant in place means the rebind
                                                // recomputes the label. For example, going to
                                                // INTERESTED redraws the row as "Intrested", and the
                                                // next tap offers Going or Not Going.
                                                event.getCurrentParticipant().setUserStatus("INTERESTED");
                                                notifyDataSetChanged();
                                            } else {
                                                mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    builder.show();
                                } else if (txtStatus.getText().toString().equalsIgnoreCase("Intrested")) {
                                    // From "Intrested", item 0 sets GOING and item 1 sets
                                    // NOTGOING.
                                    builder.setItems(new String[]{"Going", "Not Going"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("GOING");
                                                notifyDataSetChanged();
                                            } else {
                                                mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // The remaining label, "Join Us" (status PENDING or NOTGOING),
                                    // goes straight to GOING with no dialog. After the rebind it
                                    // shows "Going".
                                    mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                    event.getCurrentParticipant().setUserStatus("GOING");
                                    notifyDataSetChanged();
                                }

                            }
                        } else {
                            // With no participant yet, the event is registered as INTERESTED and a
                            // local participant is attached. Its role "USER" passes the
                            // ignore-case "User" check on the next tap.
                            mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                            Participant participant = new Participant();

                            participant.setEventId(event.getId());
                            participant.setUserStatus("INTERESTED");
                            participant.setUserRole("USER");
                            event.setCurrentParticipant(participant);

                            // Rebinds every row so this one shows "Intrested" from the new
                            // participant.
                            notifyDataSetChanged();
                        }


                    }
                });


            }
        }

    }
}
