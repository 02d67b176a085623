/*
 * Shows a list of EventModel records in a RecyclerView. The type string given at construction
 * picks one of three row layouts, and each row gets its image, title, date range, location and an
 * owner-only menu. Rows for "groupevent" add host details, participant counts and buttons that
 * change the current user's attendance, and rows for "joinevent" offer a smaller status menu.
 * Status changes go to PandaPostViewModel through callJoinEventAPI while the same EventModel
 * objects are edited in place, so the row changes before any reply. A confirmed delete stores the
 * event in delete_event, and the host then calls remove_updateEventlist to drop it and refresh.
 */
package com.selmelia.pandasocial.ui.adapter.postadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.ExpandableTextView;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.ui.activity.pandapost.JoinEventActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

public class PandaEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PandaPostAdapter";
    /**
     * Backing list for every row; getItemCount and bind read it by position. The second
     * constructor stores the caller's list object itself, so later setList and clearList calls
     * change that caller's list too.
     */
    private ArrayList<EventModel> eventsList = new ArrayList<>();
    /**
     * Latest owner bottom sheet; each menu tap replaces it, and the sheet's own item handlers
     * dismiss it through this field.
     */
    BottomSheetDialog bsd;
    private Context context;
    /**
     * Row mode. It picks the layout in onCreateViewHolder, which views the holder looks up, and
     * which branches bind runs: "allevent", "joinevent", "groupevent", or anything else.
     */
    String type;
    /**
     * The only view type ever returned, so all rows share one holder class and the layout choice
     * rests on type instead.
     */
    public static final int TYPE_ITEMS = 1;
    private PandaPostViewModel mViewModel;
    /**
     * Event whose delete the user confirmed, kept until remove_updateEventlist clears it. Only one
     * pending delete is held, so a second confirmation before removal replaces the first.
     */
    private EventModel delete_event;

    /**
     * Starts on the adapter's own empty list; no rows appear until setList supplies events.
     */
    public PandaEventAdapter(Context context, PandaPostViewModel viewModel, String type) {
        this.context = context;
        this.mViewModel = viewModel;
        this.type = type;
    }

    /**
     * The given list becomes the backing list with no copy, so its current elements show at once.
     */
    public PandaEventAdapter(Context context,ArrayList<EventModel> list, PandaPostViewModel viewModel, String type) {
        this.context = context;
        this.mViewModel = viewModel;
        this.type = type;
        this.eventsList = list;
    }

    /**
     * Called after the delete request made from the owner menu. Removes the stored event by equals
     * match and redraws every row, even when nothing was removed, then forgets the stored event.
     * Any exception is swallowed; if one is thrown before the last step, delete_event stays set.
     */
    public void remove_updateEventlist() {
        try {
            // The null check covers a call with no pending delete, and contains covers an event
            // already gone after a setList reload.
            if (delete_event!=null &&  this.eventsList.contains(delete_event)) {
                this.eventsList.remove(delete_event);
            }
            notifyDataSetChanged();
            this.delete_event =null;
        }catch (Exception e){

        }
    }

    /**
     * Empties the list without notifying the RecyclerView, so rows already on screen stay until
     * the caller triggers a refresh.
     */
    public void clearList() {
        this.eventsList.clear();
    }


    /**
     * Copies the given elements into the current backing list and redraws all rows. Because it
     * clears first, passing the backing list itself would leave it empty after addAll.
     */
    public void setList(List<EventModel> list) {
        Log.d("dsfs","here is event list received ");
        eventsList.clear();
        eventsList.addAll(list);
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // "joinevent" gets the search-style row, "allevent" gets the plain event row, and every
        // other type, "groupevent" included, gets the details row. The inner test uses equals, so
        // for example "JOINEVENT" passes the outer check but gets the plain event row. The holder
        // then looks up ids that must exist in the layout chosen here.
        if(type.equalsIgnoreCase("allevent") || type.equalsIgnoreCase("joinevent")) {
            if(type.equals("joinevent")){
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_panda_event_search_speacial, viewGroup, false));
            }else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_panda_event, viewGroup, false));
            }
        }else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_event_details, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's own
        // ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(i);
    }

    @Override
    public int getItemCount() {
        return eventsList.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEMS;
    }

    /**
     * Looks up a row's views once when it is created. Which fields are filled depends on type, and
     * the fields for the other mode stay null, so bind only touches the fields that were looked up
     * for the same type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_card;
        AppCompatImageView imgProfileUser, postmenu;
        TextView txtEventName,txtGoing;
        TextView txtDate,txtUserName,txthosted;
        TextView txtlocation,txtStatus,txtgoingIntrestInvite;
        ProgressBar pbLoaderUser;
        AppCompatImageView imgUser;
        AppCompatImageView txtStatusImg;
        ExpandableTextView txtDesc;
        LinearLayout intrestedlin, joinuslin, invitelin, sharelin;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_card = itemView.findViewById(R.id.lin_card);
            imgProfileUser = itemView.findViewById(R.id.imgProfileUser);
            postmenu = itemView.findViewById(R.id.postmenu);
            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtlocation = itemView.findViewById(R.id.txtlocation);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            pbLoaderUser = itemView.findViewById(R.id.pbLoaderUser);

            // Only the group layout supplies the host, description, counter and action views.
            // Every other type looks up txtGoing instead and hides both it and txtStatus; the
            // joinevent branch of bind shows txtStatus again.
            if(type.equalsIgnoreCase("groupevent")) {
                txtUserName = itemView.findViewById(R.id.txtUserName);
                txtgoingIntrestInvite = itemView.findViewById(R.id.txtgoingIntrestInvite);
                txthosted = itemView.findViewById(R.id.txthosted);
                txtDesc = itemView.findViewById(R.id.txtDesc);
                imgUser = itemView.findViewById(R.id.imgUser);
                txtStatusImg = itemView.findViewById(R.id.txtStatusImg);
                intrestedlin = itemView.findViewById(R.id.intrestedlin);
                joinuslin = itemView.findViewById(R.id.joinuslin);
                invitelin = itemView.findViewById(R.id.invitelin);
                sharelin = itemView.findViewById(R.id.sharelin);
            }else{
                // Layouts used for non-group types need a txtGoing view, or setVisibility here
                // throws while the row is being created.
                txtGoing = itemView.findViewById(R.id.txtGoing);
                txtGoing.setVisibility(View.GONE);
                txtStatus.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the row for the event at position and installs its click handlers. The handlers
         * close over this same event object, so changes they make to it stay in eventsList and
         * show on the next bind.
         */
        void bind(int position) {
            EventModel event = eventsList.get(position);
            if(type.equalsIgnoreCase("groupevent")) {
                {
                    // Padding is set in both branches because holders are reused: without the zero
                    // padding here, a row first bound without media would keep the 40dp inset when
                    // later rebound with an image. A non-null URL that equals "" still takes the
                    // default-icon path.
                    if (event.getMediaUrl() != null && !event.getMediaUrl().equals("")) {
                        imgProfileUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgProfileUser.setPadding(context.getResources().getDimensionPixelSize(R.dimen.common_0_dp),
                                context.getResources().getDimensionPixelSize(R.dimen.common_0_dp),
                                context.getResources().getDimensionPixelSize(R.dimen.common_0_dp),
                                context.getResources().getDimensionPixelSize(R.dimen.common_0_dp));
                        ImageUtils.displayProfileImageWithPlaceholder(context, event.getMediaUrl().toString(), imgProfileUser, R.drawable.ic_event_default_image);
                    } else {
                        imgProfileUser.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgProfileUser.setPadding(context.getResources().getDimensionPixelSize(R.dimen.common_40_dp),
                                context.getResources().getDimensionPixelSize(R.dimen.common_40_dp),
                                context.getResources().getDimensionPixelSize(R.dimen.common_40_dp),
                                context.getResources().getDimensionPixelSize(R.dimen.common_40_dp));
                        imgProfileUser.setImageResource(R.drawable.ic_event_default_image);
                    }
                }
            } else {
                {
                    // Non-group rows pass pbLoaderUser to the image loader as its progress view
                    // and leave padding as the layout sets it.
                    if (event.getMediaUrl() != null && !event.getMediaUrl().equals("")) {
                        imgProfileUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.displayProfileImageWithPlaceholder(context, event.getMediaUrl().toString(), imgProfileUser, pbLoaderUser, R.drawable.ic_event_default_image);
                    } else {
                        imgProfileUser.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgProfileUser.setImageResource(R.drawable.ic_event_default_image);
                    }
                }
            }
            txtEventName.setText(event.getTitle());
            // This full-date text is replaced by strDate further down before the row is drawn.
            txtDate.setText(DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "EEE, MMMM dd,yyyy"));

            Log.d("sdjpjkj", "here is start date " + event.getStartDate() + "  end date " + event.getEndDate() + " Title  " + event.getTitle());


            // The device's current year as text, compared below with the event's start and end
            // years after conversion from UTC to local time.
            String year = Calendar.getInstance().get(Calendar.YEAR) + "";
            String dateeventstart = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "yyyy");
            String dateeventend = DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "yyyy");
            String strDate = null;
            // When both ends fall in the current year, the year is left out, giving the shape "MMM
            // dd @ hh:mm a - MMM dd @ hh:mm a". A range crossing years, or one wholly in another
            // year, prints yyyy on both ends. The inner else and the outer else build the same
            // string.
            if (dateeventstart.equals(dateeventend)) {
                if (dateeventstart.equals(year)) {
                    strDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "MMM dd @ hh:mm a - ") + DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MMM dd @ hh:mm a");
                } else {
                    strDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "MMM dd yyyy @ hh:mm a - ") + DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MMM dd yyyy @ hh:mm a");
                }
            } else {
                strDate = DateTimeUtils.getUTCToLocalDate(event.getStartDate(), "MMM dd yyyy @ hh:mm a - ") + DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MMM dd yyyy @ hh:mm a");
            }
            txtDate.setText(strDate);
            txtlocation.setText(event.getLocation());
            // Only the event's creator sees the menu. INVISIBLE keeps its space in the row, so the
            // layout does not shift between owner and non-owner rows.
            if (event.getUserId() == PreferenceHelper.getInstance().getUser().getId()) {
                postmenu.setVisibility(View.VISIBLE);
            } else {
                postmenu.setVisibility(View.INVISIBLE);
            }
            // "allevent" and "groupevent" rows send the whole event as JSON under
            // "event_details_data". Any other type, "joinevent" included, sends only the id under
            // "event_id_data".
            lin_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equalsIgnoreCase("allevent")) {
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_details_data", new Gson().toJson(event));
                        context.startActivity(intent);
                    }else if(type.equalsIgnoreCase("groupevent")) {
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_details_data", new Gson().toJson(event));
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_id_data", event.getId());
                        context.startActivity(intent);
                    }
                }
            });
            postmenu.setTag(position);
            postmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    // A new sheet is built on each tap and kept in bsd so that the Edit and Delete
                    // handlers can dismiss it.
                    bsd = new BottomSheetDialog(context, R.style.CustomDialog);
                    bsd.setContentView(R.layout.bottom_sheet_for_postfragments);
                    LinearLayout li_public = bsd.findViewById(R.id.li_public);
                    LinearLayout li_private = bsd.findViewById(R.id.li_private);
                    LinearLayout li_view = bsd.findViewById(R.id.li_view);
                    LinearLayout li_edit = bsd.findViewById(R.id.li_edit);
                    AppCompatImageView iv_public = bsd.findViewById(R.id.iv_public);
                    AppCompatImageView iv_private = bsd.findViewById(R.id.iv_private);
                    AppCompatImageView iv_view = bsd.findViewById(R.id.iv_view);
                    AppCompatImageView iv_edit = bsd.findViewById(R.id.iv_edit);
                    CustomTextView tv_private = bsd.findViewById(R.id.tv_private);
                    CustomTextView tv_public = bsd.findViewById(R.id.tv_public);
                    CustomTextView tv_view = bsd.findViewById(R.id.tv_view);
                    CustomTextView tv_edit = bsd.findViewById(R.id.tv_edit);
                    // For the owner, the sheet's private and public rows are relabelled as Edit
                    // and Delete, and the view and edit rows are hidden. Non-owners get all four
                    // rows hidden.
                    if (event.getUserId() == PreferenceHelper.getInstance().getUser().getId()) {
                        li_private.setVisibility(View.VISIBLE);
                        li_public.setVisibility(View.VISIBLE);

                        li_view.setVisibility(View.GONE);
                        li_edit.setVisibility(View.GONE);
                        iv_private.setImageResource(R.drawable.ic_edit_icon);
                        tv_private.setText("Edit");
                        iv_public.setImageResource(R.drawable.ic_bin_icon);
                        tv_public.setText("Delete");
                        tv_public.setTextColor((context.getResources().getColor(R.color.red)));
                    } else {
                        li_private.setVisibility(View.GONE);
                        li_public.setVisibility(View.GONE);
                        li_view.setVisibility(View.GONE);
                        li_edit.setVisibility(View.GONE);
                    }

                    // Edit opens the details screen with the event JSON under "event_data", a
                    // different key from the card tap's "event_details_data". Other types only
                    // dismiss the sheet.
                    li_private.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(type.equalsIgnoreCase("allevent")) {
                                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_data", new Gson().toJson(event));
                                context.startActivity(intent);
                            }else if(type.equalsIgnoreCase("groupevent")) {
                                Intent intent = new Intent(context, UserPost_Group_Event_DetailsActivity.class).putExtra("event_data", new Gson().toJson(event));
                                context.startActivity(intent);
                            }
                            bsd.dismiss();
                        }
                    });
                    // Delete first asks for confirmation. The sheet is dismissed as soon as the
                    // dialog is requested, whatever the user answers.
                    li_public.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialogUtils.showDialogWithYesNoButton(context, "Are you sure you want to delete the event?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                                @Override
                                public void onPositiveClick() {
                                    // Stored before the request is made, so the event is in place
                                    // whenever the host calls remove_updateEventlist in response.
                                    delete_event = event;
                                    mViewModel.callDeleteEventAPI(event.getId());
                                }
                                @Override
                                public void onNegativeClick() {

                                }
                            });
                            bsd.dismiss();
                        }
                    });
                    bsd.show();
                }
            });

            // Group-only part: host info, description, participant counts, the attendance status
            // and the invite, share, interest and join actions.
            if(type.equalsIgnoreCase("groupevent")) {

                // In group rows the loader spinner goes with the host avatar; the event image call
                // above is made without one.
                if (event.getUserInfo().getMediaUrl() != null && !event.getUserInfo().getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImage(context, event.getUserInfo().getMediaUrl().toString(), imgUser, pbLoaderUser);
                }else{
                    imgUser.setImageResource(R.drawable.icon_user_default);
                }

                txtUserName.setText(event.getUserInfo().getUsername());
                txthosted.setText(event.getUserInfo().getUsername());

                txtDesc.setText(event.getDetail());
                txtDesc.initViews();

                // An empty status means count only. If the participant list is null, the exception
                // is caught inside updateParticipantList and the counter keeps whatever text the
                // recycled holder last showed.
                try {
                    updateParticipantList(event.getParticipants(),"");
                }catch (Exception e){}

                // PENDING and NOTGOING show "Interested" with Join Us visible; INTERESTED shows
                // "Interested" with Join Us hidden; any other status shows "Going" with the tick
                // icon. With no participant, the label reads "Interested" and Join Us is shown.
                // The interest handler below chooses its options from this label and from Join Us
                // visibility.
                if(event.getCurrentParticipant() !=null){
                    joinuslin.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                    if(event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("PENDING") || event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("NOTGOING")){
                        txtStatus.setText("Interested");
                        joinuslin.setVisibility(View.VISIBLE);
                    }else if(event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("INTERESTED")){
                        txtStatus.setText("Interested");
                    }else{
                        txtStatus.setText("Going");
                        txtStatusImg.setImageResource(R.drawable.ic_tick);
                    }
                }else{
                    joinuslin.setVisibility(View.VISIBLE);
                    txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                    txtStatus.setText("Interested");
                    txtStatus.setVisibility(View.VISIBLE);
                }


                // Opens group creation with the event JSON and a fixed origin flag telling that
                // screen the request comes from an event.
                invitelin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewGroupCreation_A.class);
                        intent.putExtra("ComingFromInCreationNew","Event_Groups");
                        intent.putExtra("intent_data",new Gson().toJson(event));
                        context.startActivity(intent);
                    }
                });

                // The cast means group rows expect to be hosted by
                // UserPost_Group_Event_DetailsActivity; any other host throws ClassCastException
                // on this tap.
                txtgoingIntrestInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((UserPost_Group_Event_DetailsActivity)context).openInviteMemberEventForUserPartipantFragment(event);
                    }
                });

                // Shares plain text of the title and a link made from the configured base URL, the
                // event path and the id. Failures are only printed.
                sharelin.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, event.getTitle()+"\n"+Config.getBaseUrl()+"/social/pandapost/group/event/"+event.getId());
                            context.startActivity(Intent.createChooser(intent, "Share Event"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                // The menu opens only when a participant exists and Join Us is hidden, that is,
                // the status is INTERESTED or going-like. Otherwise the tap sets INTERESTED at
                // once. For example, a PENDING user has Join Us visible, so the tap installs a new
                // INTERESTED participant.
                intrestedlin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("Choose options");

                        if(event.getCurrentParticipant() !=null && joinuslin.getVisibility()==View.GONE){
                            // Participants whose role is not "User" in any case get no response,
                            // because the builder is never shown. Participants created in this
                            // adapter use "USER", so they pass.
                            if(event.getCurrentParticipant().getUserRole().equalsIgnoreCase("User")){

                                // The choice rests on the label shown, not on the model status:
                                // "Going" offers Interested or Not Going.
                                if(txtStatus.getText().toString().equalsIgnoreCase("Going")) {
                                    dialog.setItems(new String[]{"Intrested", "Not Going"}, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                // Each choice sends the request, updates the
                                                // participant object, changes the row's views,
                                                // recounts the participants and shows a toast.
                                                // Nothing here waits for or checks the request's
                                                // result.
                                                mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("INTERESTED");
                                                joinuslin.setVisibility(View.GONE);
                                                txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                                txtStatus.setText("Interested");
                                                txtStatus.setVisibility(View.VISIBLE);
                                                updateParticipantList(event.getParticipants(),"INTERESTED");
                                                // The toast needs an activity: JoinEventActivity
                                                // when the host is one, otherwise the context is
                                                // cast to the group details activity.
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Interested");
                                                }else {
                                                    App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Interested");
                                                }
                                            } else {
                                                // Not Going shows the "Interested" label with Join
                                                // Us visible, the same look bind gives NOTGOING, so
                                                // a later rebind does not change the row.
                                                mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                joinuslin.setVisibility(View.VISIBLE);
                                                txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                                txtStatus.setText("Interested");
                                                txtStatus.setVisibility(View.VISIBLE);
                                                updateParticipantList(event.getParticipants(),"NOTGOING");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Not Going");
                                                }else {
                                                    App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Not Going");
                                                }
                                            }
                                        }
                                    });
                                    dialog.show();
                                } else if(txtStatus.getText().toString().equalsIgnoreCase("Interested")){
                                    dialog.setItems(new String[]{"Going","Not Going"}, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(which==0){
                                                // Going hides Join Us and switches the icon to the
                                                // tick, matching what bind shows for a GOING status.
                                                mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("GOING");

                                                joinuslin.setVisibility(View.GONE);
                                                txtStatus.setText("Going");
                                                txtStatusImg.setImageResource(R.drawable.ic_tick);
                                                updateParticipantList(event.getParticipants(),"GOING");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Going");
                                                }else {
                                                    App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Going");
                                                }
                                            }else{
                                                mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                joinuslin.setVisibility(View.VISIBLE);
                                                txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                                txtStatus.setText("Interested");
                                                txtStatus.setVisibility(View.VISIBLE);
                                                updateParticipantList(event.getParticipants(),"NOTGOING");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Not Going");
                                                }else {
                                                    App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Not Going");
                                                }
                                            }
                                        }
                                    });
                                    dialog.show();
                                }else{
                                    // A label that is neither "Going" nor "Interested" falls
                                    // through to setting INTERESTED directly, with no menu.
                                    mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                    event.getCurrentParticipant().setUserStatus("INTERESTED");
                                    joinuslin.setVisibility(View.GONE);
                                    txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                                    txtStatus.setText("Interested");
                                    txtStatus.setVisibility(View.VISIBLE);
                                    updateParticipantList(event.getParticipants(),"INTERESTED");
                                    if (context instanceof JoinEventActivity) {
                                        App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Interested");
                                    }else {
                                        App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Interested");
                                    }
                                }
                            }
                        } else{
                            // The new participant replaces any current one. The counts only change
                            // if the user already appears in the event's participant list, because
                            // updateParticipantList edits an existing entry by user id and never
                            // adds one.
                            mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                            Participant p = new Participant();
                            p.setEventId(event.getId());
                            p.setUserStatus("INTERESTED");
                            p.setUserRole("USER");
                            event.setCurrentParticipant(p);
                            joinuslin.setVisibility(View.GONE);
                            txtStatusImg.setImageResource(R.drawable.ic_star_icon);
                            txtStatus.setText("Interested");
                            txtStatus.setVisibility(View.VISIBLE);
                            updateParticipantList(event.getParticipants(),"INTERESTED");
                            if (context instanceof JoinEventActivity) {
                                App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Interested");
                            }else {
                                App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Interested");
                            }
                        }
                    }
                });

                // Always sets GOING, with a fresh participant that replaces any existing one and
                // its role, then switches the row to the Going look.
                joinuslin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                        Participant p = new Participant();
                        p.setEventId(event.getId());
                        p.setUserStatus("GOING");
                        p.setUserRole("USER");
                        event.setCurrentParticipant(p);
                        joinuslin.setVisibility(View.GONE);
                        txtStatus.setText("Going");
                        txtStatusImg.setImageResource(R.drawable.ic_tick);
                        updateParticipantList(event.getParticipants(),"GOING");
                        if (context instanceof JoinEventActivity) {
                            App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Going");
                        }else {
                            App.getInstance().ShowCustomToast((UserPost_Group_Event_DetailsActivity) context, "Status Set as Going");
                        }
                    }
                });
            }else if(type.equalsIgnoreCase("joinevent")){
                // Hides the owner menu that the shared code above may have shown, so joinevent
                // rows never offer Edit or Delete.
                postmenu.setVisibility(View.GONE);
                // txtGoing stays hidden on both paths here, which leaves txtStatus as the row's
                // only action.
                if(event.getCurrentParticipant() !=null){

                    txtGoing.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);

                    // Labels here differ from the group layout: PENDING and NOTGOING read "Join
                    // Us", INTERESTED reads "Interested", and anything else reads "Going". With no
                    // participant the label reads "Intrested".
                    if(event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("PENDING") || event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("NOTGOING")){
                        txtStatus.setText("Join Us");
                    }else if(event.getCurrentParticipant().getUserStatus().equalsIgnoreCase("INTERESTED")){
                        txtStatus.setText("Interested");
                    }else{
                        txtStatus.setText("Going");
                    }
                }else{
                    txtGoing.setVisibility(View.GONE);
                    txtStatus.setText("Intrested");
                    txtStatus.setVisibility(View.VISIBLE);
                }
                // Only the exact labels "Going" and "Interested" (any case) open a choice menu
                // here. Any other label, such as "Join Us" set above, takes the last branch and
                // sets GOING directly. The branch is chosen from the shown text, not from the
                // model status.
                txtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("sdlfks","here is called 633 ");

                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("Choose options");

                        // Unlike group rows, these handlers change no views directly. They write
                        // the new status to the model and call notifyDataSetChanged, so every row
                        // is rebound and its label comes from the mapping above. For example,
                        // choosing Not Going from "Going" stores NOTGOING, the rebind shows "Join
                        // Us", and a tap on that then sets GOING directly.
                        if(event.getCurrentParticipant() !=null){
                            // Participants whose role is not "User" get no menu and no change.
                            if(event.getCurrentParticipant().getUserRole().equalsIgnoreCase("User")){

                                if(txtStatus.getText().toString().equalsIgnoreCase("Going")) {
                                    dialog.setItems(new String[]{"Intrested", "Not Going"}, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("INTERESTED");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Interested");
                                                }else {
                                                    // Apart from JoinEventActivity, any host only needs
                                                    // to be an Activity here, a looser cast than the
                                                    // group branch makes.
                                                    App.getInstance().ShowCustomToast((Activity) context, "Status Set as Interested");
                                                }
                                                notifyDataSetChanged();
                                            } else {
                                                mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Not Going");
                                                }else {
                                                    App.getInstance().ShowCustomToast((Activity) context, "Status Set as Not Going");
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    dialog.show();
                                } else if(txtStatus.getText().toString().equalsIgnoreCase("Interested")){
                                    dialog.setItems(new String[]{"Going","Not Going"}, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(which==0){
                                                mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("GOING");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Going");
                                                }else {
                                                    App.getInstance().ShowCustomToast((Activity) context, "Status Set as Going");
                                                }
                                                notifyDataSetChanged();
                                            }else{
                                                mViewModel.callJoinEventAPI("NOTGOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                                event.getCurrentParticipant().setUserStatus("NOTGOING");
                                                if (context instanceof JoinEventActivity) {
                                                    App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Not Going");
                                                }else {
                                                    App.getInstance().ShowCustomToast((Activity) context, "Status Set as Not Going");
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }else{
                                    // Reached for any other label, such as "Join Us", and sets
                                    // GOING on the existing participant, keeping its role.
                                    mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                                    event.getCurrentParticipant().setUserStatus("GOING");
                                    if (context instanceof JoinEventActivity) {
                                        App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Going");
                                    }else {
                                        App.getInstance().ShowCustomToast((Activity) context, "Status Set as Going");
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        } else{
                            // With no participant, a new INTERESTED one with role USER is
                            // installed, and the rebind shows "Interested".
                            mViewModel.callJoinEventAPI("INTERESTED", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                            Participant p = new Participant();
                            p.setEventId(event.getId());
                            p.setUserStatus("INTERESTED");
                            p.setUserRole("USER");
                            event.setCurrentParticipant(p);
                            if (context instanceof JoinEventActivity) {
                                App.getInstance().ShowCustomToast((JoinEventActivity) context, "Status Set as Interested");
                            }else {
                                App.getInstance().ShowCustomToast((Activity) context, "Status Set as Interested");
                            }
                            notifyDataSetChanged();
                        }
                    }
                });

                // The constructor and bind hide txtGoing on every path, so this runs only if
                // something else makes it visible.
                txtGoing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("sdlfks","here is called 694 ");
                        // Replaces any current participant with a fresh GOING one, and always
                        // casts the context to Activity for the toast.
                        mViewModel.callJoinEventAPI("GOING", event.getId(), PreferenceHelper.getInstance().getUser().getId());
                        Participant p = new Participant();
                        p.setEventId(event.getId());
                        p.setUserStatus("GOING");
                        p.setUserRole("USER");
                        event.setCurrentParticipant(p);
                        App.getInstance().ShowCustomToast((Activity) context, "Status Set as Going");
                        notifyDataSetChanged();
                    }
                });
            }
        }


        /**
         * Writes the counter line from the participant list: GOING, INTERESTED and PENDING entries
         * are counted, the last under "Invite", and NOTGOING entries are counted nowhere. Matching
         * ignores case. For example, statuses GOING, INTERESTED, PENDING and NOTGOING give 1
         * Going, 1 Intrested and 1 Invite. A non-empty status is first written to the current
         * user's entry. Any exception, from a null list, status or id, is swallowed and the old
         * text stays.
         */
        void updateParticipantList(List<Participant> list,String status) {
            try{

                // An empty status means only count; a null status throws here and leaves the
                // counter as it was.
                if(status.isEmpty()) {
                    List<Participant> listGoing = list.stream().filter(p -> p.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
                    List<Participant> listinterested = list.stream().filter(p -> p.getUserStatus().equalsIgnoreCase("INTERESTED")).collect(Collectors.toList());
                    List<Participant> listNotGoing = list.stream().filter(p -> p.getUserStatus().equalsIgnoreCase("PENDING")).collect(Collectors.toList());

                    txtgoingIntrestInvite.setText("    "+listGoing.size() +" Going    "+ listinterested.size() + " Intrested     " + listNotGoing.size() +" Invite    ");
                }else {
                    // Picks the first entry whose user id matches the logged-in user; intValue
                    // throws on a null id, which skips the whole update.
                    Participant p = list.stream().filter(p1 -> p1.getuserId().intValue() == PreferenceHelper.getInstance().getUser().getId()).findFirst().orElse(null);

                    if(p !=null) {
                        // Changes the Participant held in the event's own list, so the new status
                        // stays for later binds and recounts.
                        p.setUserStatus(status);
                    }

                    List<Participant> listGoing = list.stream().filter(p1 -> p1.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
                    List<Participant> listinterested = list.stream().filter(p1 -> p1.getUserStatus().equalsIgnoreCase("INTERESTED")).collect(Collectors.toList());
                    List<Participant> listNotGoing = list.stream().filter(p1 -> p1.getUserStatus().equalsIgnoreCase("PENDING")).collect(Collectors.toList());

                    txtgoingIntrestInvite.setText("    " + listGoing.size() + " Going    " + listinterested.size() + " Intrested     " + listNotGoing.size() + " Invite    ");
                }
            }catch (Exception e){}
        }

    }
}
