/*
 * Shows an event in a full-screen dialog: its title, a count of members with "Going" status, the
 * local start date and time, the location and its participants list, plus a card for inviting more
 * members unless the viewer is a participant. Tapping the add field opens
 * UserPost_Group_Event_DetailsActivity with the current participant ids and the selection so far.
 * Its result, under request code 1, replaces selectmemberlist and the row of member chips. Tapping
 * invite appends that selection to the event's attendees, sends the event through
 * PandaPostViewModel and closes the dialog. EventBus delivers RestServiceResponse objects only
 * between onResume and onPause, and they are only logged.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.adapter.postadapter.PandaGroupSearchAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteMemberEventFragment extends DialogFragment implements BaseViewDrawer, View.OnClickListener {
    private static final String TAG = "InviteMemberEventFragment";
    private View mRootView;
    private RecyclerView recyclerView;
    private PandaGroupSearchAdapter eventMembersAdapter;
    private LinearLayout mainLayout, lin_divider, mRvProgressbar, ll_studentassign_inflate;
    private AppCompatImageView cross;
    private CustomTextView edtAddmember, event_title, event_member_going, event_date_time, event_location, text_invite;
    /**
     * Event being shown. It is set by newInstance or, when that field was lost on recreation,
     * rebuilt from the "eventJson" argument. Its attendees list is modified when invites are sent.
     */
    private EventModel<Object> events;
    private PandaPostViewModel mViewModel;
    private boolean ispartipant = false;
    private LayoutInflater layout_inflater;
    /**
     * Members picked in the picker activity, in the order returned. Each chip's tag is its index
     * here at the time it was added.
     */
    private List<UserInfo> selectmemberlist = new ArrayList<>();

    /**
     * The event and flag are kept on fields and also stored in the arguments bundle. Passing true
     * for ispartipant hides the invite card, so no members can be picked or invited.
     */
    public static InviteMemberEventFragment newInstance(EventModel events, boolean ispartipant) {
        InviteMemberEventFragment fragment = new InviteMemberEventFragment();
        fragment.events = events;
        fragment.ispartipant = ispartipant;
        Bundle args = new Bundle();
        args.putString("eventJson", new Gson().toJson(events));
        args.putBoolean("ispartipant", ispartipant);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment recreated by the system loses the fields set in newInstance but keeps its
        // arguments, so the event and flag are decoded again. The flag is read only when the event
        // had to be restored, and the JSON is parsed as the raw EventModel class.
        if (events == null && getArguments() != null && getArguments().getString("eventJson") != null) {
            events = new Gson().fromJson(getArguments().getString("eventJson"), EventModel.class);
            ispartipant = getArguments().getBoolean("ispartipant");
        }
        mRootView = inflater.inflate(R.layout.fragment_invite_member_event, container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content view, which happens
        // after onCreateDialog returns.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists only once the dialog is shown, so sizing is done here. The
            // window fills the screen, and the transparent background leaves only the inflated
            // layout visible.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView(View view) {
        // Any exception in setup, for example from a null event, is logged and the assignments
        // after it are skipped, leaving those fields null.
        try {

            mRvProgressbar = view.findViewById(R.id.progress_bar);
            mViewModel = new PandaPostViewModel(this);
            // Kept for addMember, which inflates one chip per selected member.
            layout_inflater = (LayoutInflater) getActivityContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ll_studentassign_inflate = view.findViewById(R.id.ll_studentassign_inflate);
            if (ispartipant) {
                view.findViewById(R.id.invitelin_card).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.invitelin_card).setVisibility(View.VISIBLE);
            }
            mainLayout = view.findViewById(R.id.mainLayout);
            lin_divider = view.findViewById(R.id.lin_divider);
            edtAddmember = view.findViewById(R.id.edtAddmember);
            text_invite = view.findViewById(R.id.text_invite);
            event_title = view.findViewById(R.id.event_title);
            event_member_going = view.findViewById(R.id.event_member_going);
            event_date_time = view.findViewById(R.id.event_date_time);
            event_location = view.findViewById(R.id.event_location);
            edtAddmember.setOnClickListener(this);
            cross = view.findViewById(R.id.imgCross);
            cross.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
            text_invite.setOnClickListener(this);
            recyclerView = view.findViewById(R.id.rvData);
            LinearLayoutManager manager = new LinearLayoutManager(this.getActivityContext());
            recyclerView.setLayoutManager(manager);
            // The participant adapter is attached only when there is at least one participant;
            // otherwise the list has no adapter and shows nothing.
            if (events.getParticipants() != null && events.getParticipants().size() > 0) {
                eventMembersAdapter = new PandaGroupSearchAdapter(getActivityContext(), "eventParticipant");
                eventMembersAdapter.setParticipantList(events.getParticipants());
                recyclerView.setAdapter(eventMembersAdapter);
            }
            event_title.setText(events.getTitle());
            // Counts participants whose status is "Going", ignoring case, as the invite screen does.
            int going = 0;
            if (events.getParticipants() != null) {
                for (Participant participant : events.getParticipants()) {
                    if ("Going".equalsIgnoreCase(participant.getUserStatus())) going++;
                }
            }
            // For example, three participants with status "going" in any letter case produce "3
            // MEMBER GOING".
            event_member_going.setText(going + " MEMBER GOING");
            // The UTC start date is converted to local time twice, once as weekday, month and day
            // and once as 12-hour time, and the two are joined by " | ".
            event_date_time.setText(
                    DateTimeUtils.getUTCToLocalDate(events.getStartDate(),
                            "EEEE, MMMM dd") + " | " + DateTimeUtils.getUTCToLocalDate(events.getStartDate(),
                            "hh:mm a"));
            event_location.setText(events.getLocation());
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Method is used to get activity context
     *
     * @return Context object
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause ties delivery to the resumed state. An
            // exception, such as from registering twice, is logged rather than thrown.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Subscribe()
    public void onDataReceive(RestServiceResponse responce) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(responce));
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String msg) {

    }

    @Override
    public <T> void setDataInView(T object) {

    }

    @Override
    public void enableDisableView(boolean flag) {

    }

    @Override
    public void onClick(View view) {
        // mainLayout also sends its clicks here but has no case, so tapping it does nothing.
        switch (view.getId()) {

            case R.id.edtAddmember:
                Intent i = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class);
                List<String> list_inlist = new ArrayList<>();
                // Collects each participant id as a string, so ids 12 and 40 become ["12","40"].
                // If the participant list is null the loop throws, the exception is ignored and
                // the picker receives an empty array.
                try {
                    for (Participant p : events.getParticipants()) {
                        list_inlist.add(String.valueOf(p.getuserId()));
                    }
                } catch (Exception ex) {

                }
                i.putExtra("search_member", new Gson().toJson(list_inlist));
                // The current selection is passed so the picker can start from it; the result
                // later replaces it entirely.
                i.putExtra("invite_member", new Gson().toJson(selectmemberlist));
                i.putExtra("screen_name", getActivityContext().getResources().getString(R.string.invite_members));
                i.putExtra("selectgroupdata", new Gson().toJson(events.getGroup()));
                // Request code 1 is the only one onActivityResult accepts.
                startActivityForResult(i, 1);
                break;
            case R.id.text_invite:
                // Sending with no one selected only shows a toast and keeps the dialog open.
                if (selectmemberlist.size() == 0) {
                    Toast.makeText(getActivityContext(), "User is required.", Toast.LENGTH_LONG).show();
                } else {
                    callinviteParticipant();
                }
                break;
            case R.id.imgCross:
                dismiss();
                break;
        }
    }

    private void callinviteParticipant() {
        // Adds the picked members to the event object itself, which is the same instance given to
        // newInstance unless it was restored from arguments. The event's id is then copied into
        // its event id before the whole event is sent.
        events.attendees.addAll(selectmemberlist);
        events.setEventId(events.getId());
        mViewModel.callinviteParticipantAPI(events);
        // The dialog is dismissed right after the request starts, without waiting for its
        // response.
        Dialog dg = getDialog();
        if (dg != null) {
            dg.dismiss();
        }
    }

    @Override
    public void showProgress() {
        try {
            // Wrapped because mRvProgressbar is null if this runs before initView has bound it.
            mRvProgressbar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves the selection unchanged. The JSON
        // under "search_member" is read as a list of UserInfo, and the old selection and chips are
        // cleared first so each returned member is added once.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            selectmemberlist.clear();
            List<UserInfo> memberlist = new Gson().fromJson(data.getStringExtra("search_member"),
                    new TypeToken<List<UserInfo>>() {
                    }.getType());
            ll_studentassign_inflate.removeAllViews();
            for (UserInfo userinfo : memberlist) {
                addMember(userinfo);
            }
        }
    }

    private void addMember(UserInfo userinfo) {
        selectmemberlist.add(userinfo);
        ll_studentassign_inflate.setVisibility(View.VISIBLE);
        // With a null parent, the layout parameters on the chip's XML root are not applied;
        // addView gives it the container's default parameters.
        View view = layout_inflater.inflate(R.layout.book_student_card, null);
        AppCompatImageView cross = view.findViewById(R.id.cross);
        cross.setVisibility(View.VISIBLE);
        // The tag is the member's index at insertion, so the third member added gets 2.
        cross.setTag(selectmemberlist.size() - 1);
        view.setTag(selectmemberlist.size() - 1);
        // Removing a chip deletes the member from the selection by equality and removes its view
        // from the row. The divider is hidden once the selection is empty, while the row itself
        // stays visible.
        cross.setOnClickListener(v -> {
            selectmemberlist.remove(userinfo);
            ll_studentassign_inflate.removeView(view);
            if (selectmemberlist.size() == 0) {
                lin_divider.setVisibility(View.GONE);
            }
        });
        CustomTextView textView = view.findViewById(R.id.tv_studentname);
        RoundedImageView iv_bookstudent = view.findViewById(R.id.iv_bookstudent);
        ImageUtils.displayImageForFile(getActivityContext(), userinfo.getMediaUrl(), iv_bookstudent);
        textView.setText(userinfo.getFirstName());
        ll_studentassign_inflate.addView(view);
        lin_divider.setVisibility(View.VISIBLE);
    }
}
