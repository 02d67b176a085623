/*
 * Drives a form that creates a group event or edits an existing one, with the mode chosen by which
 * objects newInstance receives: an event means edit, a group means the group is fixed, and neither
 * means the group is found by a name search. Groups, co-hosts and members are picked in
 * UserPost_Group_Event_DetailsActivity, and onActivityResult turns the results into selection
 * lists and card rows. Saving validates the form and calls createEvent, which sends a create or
 * edit request through PandaPostViewModel. Replies arrive over EventBus in onDataRecive, which
 * chains image upload and invitation calls and then closes the activity or switches the tab. A
 * picked image is kept on the App singleton from picking until upload.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.AutoCompleteTV;
import com.selmelia.pandasocial.custom.CustomCheckBox;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.adapter.AutoCompleteAdapter;
import com.selmelia.pandasocial.ui.adapter.PlacesAutoCompleteAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimePickerDialog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.Enums;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the date fields, add buttons, save button and photo, the receiver
 * of picked dates in getDataTime, and the callback target for the image picker and permission
 * helper. All of these share the selection lists and date fields declared below.
 */
public class CreateEventFragment extends Fragment implements View.OnClickListener, BaseViewDrawer,
        ImagePickerDialog.ImagePickerListener, PermissionUtils.OnPermissionGrantCallback,
        DateTimePickerDialog.DateTimePickerListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "CreateEventFragment";
    /**
     * When checked, the member row is hidden and invitations carry the invite-all flag instead of
     * the picked members.
     */
    private CustomCheckBox allEventInviteCheckbox;
    private PlacesAutoCompleteAdapter mLocationAdapter;
    private CustomTextView edtAddGroup, edtAddcohost, edtAddmember;
    private CustomEditText edtStartDate, edtStartTime, edtEndDate, edtEndTime, edtDesc;
    private AutoCompleteTextView mEdtStreet;
    private AutoCompleteTV mEdtCourseName;
    private CustomEditText mEdtEventName;
    private PandaPostViewModel mViewModel;
    private AppCompatImageView mImgUser;
    SwipeRefreshLayout refresh_layout;
    private ImagePickerDialog mImgPicker;
    private DateTimePickerDialog mDateDialog;
    /**
     * Last parsed start and end; createEvent sends these unchanged if parsing the field text
     * fails, so they start as the construction time.
     */
    private Date mStartDateTime = new Date(), mEndDateTime = new Date();
    /**
     * Copies of the last text written to each date or time field by initView, refrshView or
     * getDataTime.
     */
    private String mStartDate = "", mStartTime = "", mEndDate = "", mEndTime = "";
    /**
     * Parses a date field's text and a time field's text joined by one space; every comparison and
     * the values sent by createEvent go through it, so the fields must keep formats that join into
     * this pattern.
     */
    private SimpleDateFormat mSimpleDateFormat = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY_HH_MM_A);
    private LinearLayout ll_studentassign_inflate, ll_member_inflate, ll_cohost_inflate, li_invite_all_members, mRvProgressbar, addmemberlin;
    private LayoutInflater layout_inflater;
    /**
     * Set in onClick just before a picker opens so getDataTime knows which field the picked text
     * belongs to; any value other than the three checked there is handled as the end time.
     */
    private Enums.DATETIME mDateTypeEnum;
    /**
     * Set by newInstance rather than read from arguments; with event and the tab fragment below,
     * null or not, it picks the mode in initView and the exit step in onDataRecive.
     */
    private GroupsModel groups;
    private EventModel<Object> event;
    private PandaGroupEventTabFragment pandaGroupEventTabFragment;
    /**
     * Holds at most one group, because addGroup and the search pick both clear it before adding;
     * index 0 supplies the group id and visibility for a new event.
     */
    private List<Group> selectgrouplist = new ArrayList<>();
    /**
     * Co-hosts and members in pick order, sent as JSON to the picker activity; createEvent may
     * replace them with filtered copies when editing.
     */
    private List<UserInfo> selectcohostlist = new ArrayList<>();
    private List<UserInfo> selectmemberlist = new ArrayList<>();
    private PermissionUtils mPermissionManager;
    /**
     * Latest group search result; drop-down positions from mEdtCourseName index into it.
     */
    private ArrayList<Group> groupList = new ArrayList<>();
    View rootView;
    /**
     * Raised just before code sets text on mEdtCourseName so the text watcher skips one search,
     * and lowered again by that watcher.
     */
    Boolean SettingValue = false;

    /**
     * The Bundle stays empty and the three objects go straight into fields; any of them may be
     * null.
     */
    public static CreateEventFragment newInstance(GroupsModel group, EventModel model, PandaGroupEventTabFragment fragment) {
        CreateEventFragment contactUSFragment = new CreateEventFragment();
        Bundle b = new Bundle();
        contactUSFragment.setArguments(b);
        contactUSFragment.groups = group;
        contactUSFragment.event = model;
        contactUSFragment.pandaGroupEventTabFragment = fragment;
        return contactUSFragment;
    }

    /**
     * Falls back to the application context while the fragment is detached, so inflation and the
     * adapters still get a context.
     */
    public Context getActivityContext() {
        return null != getActivity() ? getActivity() : App.getInstance().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // the container.
        rootView = inflater.inflate(R.layout.fragment_create_event, null, true);
        // Clears any image left from an earlier form, since onDataRecive uploads whatever file App
        // holds after a create or edit succeeds.
        App.getInstance().setImgFile(null);
        App.getInstance().setUri(null);
        initView(rootView);
        return rootView;
    }

    /**
     * This method used to inflate UI Components
     *
     * @param view the fragment's root view
     */
    @Override
    public void initView(View view) {
        try {
            Log.d("dflskfj", "called 503");
            refresh_layout = view.findViewById(R.id.refresh_layout);
            mEdtCourseName = view.findViewById(R.id.edtCourseLessonPlan);
            // Must be set before addGroup, addCohost or addMember run below, as each inflates its
            // card with it.
            layout_inflater = (LayoutInflater) getActivityContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ll_studentassign_inflate = view.findViewById(R.id.ll_studentassign_inflate);
            ll_member_inflate = view.findViewById(R.id.ll_member_inflate);
            ll_cohost_inflate = view.findViewById(R.id.ll_cohost_inflate);
            edtDesc = view.findViewById(R.id.edtDesc);
            mRvProgressbar = view.findViewById(R.id.rlProgressBar);
            // While the description has focus, the parent views may not steal its touches, so a
            // long description scrolls inside the field. Lifting the finger hands control back to
            // the parents.
            edtDesc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (edtDesc.hasFocus()) {
                        v.getParent()
                                .requestDisallowInterceptTouchEvent(true);
                        // Masking drops the pointer index bits, so a second finger lifting is
                        // still seen as ACTION_UP.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    // Returning false lets the text field handle the touch itself.
                    return false;
                }
            });
            mImgUser = view.findViewById(R.id.imgUserProfile);
            mEdtEventName = view.findViewById(R.id.mEdtEventName);
            edtAddGroup = view.findViewById(R.id.edtAddGroup);
            edtAddcohost = view.findViewById(R.id.edtAddcohost);
            edtAddmember = view.findViewById(R.id.edtAddmember);
            edtStartDate = view.findViewById(R.id.edtStartDate);
            edtStartTime = view.findViewById(R.id.edtStartTime);
            edtEndDate = view.findViewById(R.id.edtEndDate);
            edtEndTime = view.findViewById(R.id.edtEndTime);
            addmemberlin = view.findViewById(R.id.addmemberlin);
            allEventInviteCheckbox = view.findViewById(R.id.allEventInviteCheckbox);
            edtStartDate.setOnClickListener(this);
            edtStartTime.setOnClickListener(this);
            edtEndDate.setOnClickListener(this);
            edtEndTime.setOnClickListener(this);
            edtAddGroup.setOnClickListener(this);
            edtAddmember.setOnClickListener(this);
            edtAddcohost.setOnClickListener(this);
            // The row toggles the checkbox by hand; checking it hides the member section, and
            // unchecking shows it again.
            view.findViewById(R.id.li_invite_all_members).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allEventInviteCheckbox.isChecked()) {
                        addmemberlin.setVisibility(View.VISIBLE);
                        allEventInviteCheckbox.setChecked(false);
                    } else {
                        addmemberlin.setVisibility(View.GONE);
                        allEventInviteCheckbox.setChecked(true);
                    }
                }
            });
            mStartDate = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(new
                    Date());
            // Entries 1 and 3 of the returned array are the default start and end times, and entry
            // 2 is the end's date, the next day when the hour starts at 11 PM.
            String[] strings = Utils.getAutoPopulateStartTimeEndTime();
            mEndDate = strings[2];
            mStartTime = strings[1];
            edtStartDate.setText(mStartDate);
            edtStartTime.setText(strings[1]);
            mStartTime = strings[1];
            mEndTime = strings[3];
            edtEndDate.setText(mEndDate);
            edtEndTime.setText(strings[3]);
            mEdtStreet = view.findViewById(R.id.edtStreetProfile);
            // Supplies address suggestions for the street field as the user types.
            mLocationAdapter = new PlacesAutoCompleteAdapter(getActivityContext());
            mEdtStreet.setAdapter(mLocationAdapter);
            mEdtStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A Places client is created on each pick, and the ID, name and coordinates of
                    // the chosen suggestion are requested by its place ID; a failed fetch is
                    // logged under TAG.
                    PlacesClient placesClient = Places.createClient(getActivityContext());
                    final List<Place.Field> placeFields =
                            Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
                    FetchPlaceRequest request =
                            FetchPlaceRequest.newInstance(mLocationAdapter.getItem(position).placeId.toString(), placeFields);
                    placesClient.fetchPlace(request)
                            .addOnSuccessListener((response) -> {
                                        Place place = response.getPlace();
                                    }
                            ).addOnFailureListener((exception) -> {
                                if (exception instanceof Exception) {
                                    Log.e(TAG, "Place not found: " + exception.getMessage());
                                }
                            });
                }
            });
            view.findViewById(R.id.saveEvent).setOnClickListener(this);
            view.findViewById(R.id.imgProfilePhoto).setOnClickListener(this);
            // Created before the text watcher and click handlers that call into it are attached.
            mViewModel = new PandaPostViewModel(this);
            // Edit mode: the button reads Update, the group picker is hidden, and stored UTC dates
            // are shown as local date and AM/PM time.
            if (event != null) {
                CustomTextView tv = view.findViewById(R.id.saveEvent);
                tv.setText("Update");
                edtAddGroup.setVisibility(View.GONE);
                mEdtEventName.setText(event.getTitle());
                mEdtStreet.setText(event.getLocation());
                edtStartDate.setText(DateTimeUtils.getUTCToLocalDate(event.getStartDate(),
                        "MM-dd-yyyy"));
                edtStartTime.setText(DateTimeUtils.getDisplayTimeInAMPM(event.getStartDate()));
                edtEndDate.setText(DateTimeUtils.getUTCToLocalDate(event.getEndDate(), "MM-dd-yyyy"));
                edtEndTime.setText(DateTimeUtils.getDisplayTimeInAMPM(event.getEndDate()));
                edtDesc.setText(event.getDetail());
                if (event.getMediaUrl() != null && !event.getMediaUrl().equals("")) {
                    ImageUtils.displayProfileImage(getActivityContext(), event.getMediaUrl().toString(), mImgUser,
                            view.findViewById(R.id.pbLoaderProfileUser));
                } else {
                    mImgUser.setImageResource(R.drawable.ic_event_default_image);
                }
                // Participants are split by role, compared without case; roles other than CoHost
                // and USER get no card. Each participant's user then passes through addCohost or
                // addMember, so the selection lists start out holding everyone already in the
                // event.
                List<Participant> list = event.getParticipants();
                List<Participant> listcohost = list.stream().filter(p -> p.getUserRole().equalsIgnoreCase(
                        "CoHost")).collect(Collectors.toList());
                List<Participant> listmember = list.stream().filter(p -> p.getUserRole().equalsIgnoreCase(
                        "USER")).collect(Collectors.toList());
                for (Participant mParticipant : listcohost) {
                    addCohost(mParticipant.getUserId());
                }
                for (Participant mParticipant : listmember) {
                    addMember(mParticipant.getUserId());
                }
            } else if (groups != null) {
                addGroup(groups.getGroup());
                edtAddGroup.setFocusable(false);
                edtAddGroup.setEnabled(false);
                ll_studentassign_inflate.setFocusable(false);
                ll_studentassign_inflate.setEnabled(false);
            }
            mEdtCourseName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each text change starts a group search by name, except the one change that
                    // follows a programmatic setText.
                    if (!SettingValue) {
                        mViewModel.callsearchByNameGroupAPI(mEdtCourseName.getText().toString());
                    } else {
                        SettingValue = false;
                    }
                }
            });
            refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The reset runs synchronously, so the spinner is stopped straight after it.
                    refrshView();
                    refresh_layout.setRefreshing(false);
                }
            });
            mEdtCourseName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    // A pick replaces the selected group with the matching search result, and
                    // SettingValue stops the setText below from starting a new search.
                    if (groupList != null && groupList.size() >= pos) {
                        selectgrouplist.clear();
                        selectgrouplist.add(groupList.get(pos));
                        SettingValue = true;
                        mEdtCourseName.setText(groupList.get(pos).getName());
                    }
                }
            });
            // Without a tab fragment the usernamelin block is shown and the group search is
            // hidden; with one the search field is shown instead.
            if (pandaGroupEventTabFragment == null) {
                view.findViewById(R.id.usernamelin).setVisibility(View.VISIBLE);
                view.findViewById(R.id.autotext_layout).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.autotext_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.usernamelin).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, so views after the failing step stay
            // unbound.
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    /**
     * Resets the form to its initial state: today's date, default times, and no group, co-hosts or
     * members. SettingValue is raised before clearing the group search text.
     */
    private void refrshView() {
        try {
            edtDesc.setText("");
            mImgUser.setImageResource(R.drawable.ic_event_default_image);
            mEdtEventName.setText("");
            mStartDate = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(new
                    Date());
            String[] strings = Utils.getAutoPopulateStartTimeEndTime();
            mEndDate = strings[2];
            mStartTime = strings[1];
            edtStartDate.setText(mStartDate);
            edtStartTime.setText(strings[1]);
            mStartTime = strings[1];
            mEndTime = strings[3];
            edtEndDate.setText(mEndDate);
            edtEndTime.setText(strings[3]);
            mEdtStreet.setText("");
            SettingValue = true;
            mEdtCourseName.setText("");
            selectgrouplist.clear();
            ll_studentassign_inflate.removeAllViews();
            ll_studentassign_inflate.setVisibility(View.GONE);
            ll_cohost_inflate.removeAllViews();
            ll_cohost_inflate.setVisibility(View.GONE);
            ll_member_inflate.removeAllViews();
            ll_member_inflate.setVisibility(View.GONE);
            selectcohostlist.clear();
            selectmemberlist.clear();
            // Also re-enables the views that showProgress disabled.
            hideProgress();
        } catch (Exception e) {
            AppLog.e(TAG, "initView ==> " + e.getMessage(), e);
        }
    }

    /**
     * Replaces the current group selection and its card with the given group. The remove cross is
     * hidden, so the group changes only through another pick. The image loads only when the group
     * has a media URL.
     */
    private void addGroup(Group group) {
        selectgrouplist.clear();
        ll_studentassign_inflate.removeAllViews();
        selectgrouplist.add(group);
        ll_studentassign_inflate.setVisibility(View.VISIBLE);
        View convertView2 = layout_inflater.inflate(R.layout.book_student_card, null);
        AppCompatImageView cross = (AppCompatImageView) convertView2.findViewById(R.id.cross);
        cross.setVisibility(View.GONE);
        cross.setOnClickListener(v -> {
            selectgrouplist.clear();
            ll_studentassign_inflate.removeView(convertView2);
        });
        CustomTextView tv_studentname = (CustomTextView) convertView2.findViewById(R.id.tv_studentname);
        RoundedImageView iv_bookstudent = (RoundedImageView) convertView2.findViewById(R.id.iv_bookstudent);
        if (group.getMediaUrl() != null) {
            ImageUtils.displayImageForFile(getActivityContext(), group.getMediaUrl().toString(), iv_bookstudent);
        }
        tv_studentname.setText(group.getName());
        ll_studentassign_inflate.addView(convertView2);
    }

    /**
     * Marks the user as co-host, appends it and adds a removable card. The tags record the list
     * index at adding time, while the cross removes by List.remove(Object), which drops the first
     * element equal to userInfo, and then deletes this card.
     */
    private void addCohost(UserInfo userInfo) {
        {
            userInfo.setIsCohost(true);
            userInfo.setIsMember(false);
            selectcohostlist.add(userInfo);
            ll_cohost_inflate.setVisibility(View.VISIBLE);
            final View convertView22 = layout_inflater.inflate(R.layout.book_student_card, null);
            final AppCompatImageView cross = (AppCompatImageView) convertView22.findViewById(R.id.cross);
            cross.setVisibility(View.VISIBLE);
            cross.setTag(selectcohostlist.size() - 1);
            convertView22.setTag(selectcohostlist.size() - 1);
            cross.setOnClickListener(v -> {
                selectcohostlist.remove(userInfo);
                ll_cohost_inflate.removeView(convertView22);
            });
            CustomTextView tv_studentname = (CustomTextView) convertView22.findViewById(R.id.tv_studentname);
            RoundedImageView iv_bookstudent = (RoundedImageView) convertView22.findViewById(R.id.iv_bookstudent);
            ImageUtils.displayImageForFile(getActivityContext(), userInfo.getMediaUrl(), iv_bookstudent);
            tv_studentname.setText(userInfo.getFirstName());
            ll_cohost_inflate.addView(convertView22);
        }
    }

    /**
     * Same as addCohost but marks the user as member and hides the cross, so members change only
     * through a picker round trip in onActivityResult.
     */
    private void addMember(UserInfo userInfo) {
        userInfo.setIsCohost(false);
        userInfo.setIsMember(true);
        selectmemberlist.add(userInfo);
        ll_member_inflate.setVisibility(View.VISIBLE);
        final View convertView2 = layout_inflater.inflate(R.layout.book_student_card, null);
        final AppCompatImageView cross = (AppCompatImageView) convertView2.findViewById(R.id.cross);
        cross.setVisibility(View.GONE);
        cross.setTag(selectmemberlist.size() - 1);
        convertView2.setTag(selectmemberlist.size() - 1);
        cross.setOnClickListener(v -> {
            selectmemberlist.remove(userInfo);
            ll_member_inflate.removeView(convertView2);
        });
        CustomTextView tv_studentname = (CustomTextView) convertView2.findViewById(R.id.tv_studentname);
        RoundedImageView iv_bookstudent = (RoundedImageView) convertView2.findViewById(R.id.iv_bookstudent);
        ImageUtils.displayImageForFile(getActivityContext(), userInfo.getMediaUrl(), iv_bookstudent);
        tv_studentname.setText(userInfo.getFirstName());
        ll_member_inflate.addView(convertView2);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Storage and camera permissions are handed to PermissionUtils; its results come
                // back through onPermissionGranted, which opens the picker, or onPermissionError.
                case R.id.imgProfilePhoto:
                    Log.d("asdaskld", "here is clicked on upload image");
                    mPermissionManager = new PermissionUtils(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            this);
                    break;
                case R.id.edtAddGroup:
                    // Request code 3; the picked group is read in onActivityResult from
                    // App.getInstance().groupsModel, not from the returned intent.
                    Intent intent1 = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class);
                    intent1.putExtra("screen_name", getActivityContext().getResources().getString(R.string.add_groups));
                    startActivityForResult(intent1, 3);
                    break;
                case R.id.edtAddmember:
                    // Request code 1. Both current lists go along as JSON so the picker can show
                    // who is already chosen.
                    Intent intent = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class);
                    intent.putExtra("search_member", new Gson().toJson(selectmemberlist));
                    intent.putExtra("cohost_member", new Gson().toJson(selectcohostlist));
                    intent.putExtra("screen_name", getActivityContext().getResources().getString(R.string.add_membe));
                    // A group is required unless editing; the break here leaves the switch without
                    // starting the activity.
                    if (!(selectgrouplist.size() > 0 || event != null)) {
                        showAlertMessage("Group is required.");
                        break;
                    }
                    if (selectgrouplist.size() > 0) {
                        intent.putExtra("selectgroupdata", new Gson().toJson(selectgrouplist.get(0)));
                    }
                    startActivityForResult(intent, 1);
                    break;
                case R.id.edtAddcohost:
                    // Request code 2, with the same extras and group check as for members.
                    Intent intent2 = new Intent(getActivityContext(), UserPost_Group_Event_DetailsActivity.class);
                    intent2.putExtra("search_member", new Gson().toJson(selectmemberlist));
                    intent2.putExtra("cohost_member", new Gson().toJson(selectcohostlist));
                    intent2.putExtra("screen_name", getActivityContext().getResources().getString(R.string.add_cohost));
                    if (!(selectgrouplist.size() > 0 || event != null)) {
                        showAlertMessage("Group is required.");
                        break;
                    }
                    if (selectgrouplist.size() > 0) {
                        intent2.putExtra("selectgroupdata", new Gson().toJson(selectgrouplist.get(0)));
                    }
                    startActivityForResult(intent2, 2);
                    break;
                case R.id.edtStartDate:
                    // The dialog is created once and reused. It opens at the date and time now in
                    // the fields, and a parse failure is logged with no dialog shown.
                    mDateTypeEnum = Enums.DATETIME.START_DATE;
                    try {
                        String startDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
                        if (null == mDateDialog) {
                            mDateDialog = new DateTimePickerDialog(getActivityContext());
                        }
                        Date date = mSimpleDateFormat.parse(startDate);
                        mDateDialog.setDateInMDYFromDate(getActivityContext(), this, date);
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                    break;
                case R.id.edtStartTime:
                    mDateTypeEnum = Enums.DATETIME.START_TIME;
                    try {
                        String startDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
                        if (null == mDateDialog) {
                            mDateDialog = new DateTimePickerDialog(getActivityContext());
                        }
                        Date date = mSimpleDateFormat.parse(startDate);
                        mDateDialog.showTimePickerDialogFromDate(getActivityContext(), this, date);
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                    break;
                case R.id.edtEndDate:
                    mDateTypeEnum = Enums.DATETIME.END_DATE;
                    try {
                        String enddatetime = edtEndDate.getText().toString() + " " + edtEndTime.getText().toString();
                        if (null == mDateDialog) {
                            mDateDialog = new DateTimePickerDialog(getActivityContext());
                        }
                        Date date = mSimpleDateFormat.parse(enddatetime);
                        mDateDialog.setDateInMDYFromDate(getActivityContext(), this, date);
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                    break;
                case R.id.edtEndTime:
                    mDateTypeEnum = Enums.DATETIME.END_TIME;
                    try {
                        String enddatetime = edtEndDate.getText().toString() + " " + edtEndTime.getText().toString();
                        if (null == mDateDialog) {
                            mDateDialog = new DateTimePickerDialog(getActivityContext());
                        }
                        Date date = mSimpleDateFormat.parse(enddatetime);
                        mDateDialog.showTimePickerDialogFromDate(getActivityContext(), this, date);
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                    break;
                case R.id.saveEvent:
                    // The three text checks run in order and && stops at the first failing one.
                    if (ValidationUtils.isValidString(mEdtEventName,
                            ResourceUtils.getString(getActivityContext(), R.string.event_name))
                            && ValidationUtils.isValidString(mEdtStreet,
                            ResourceUtils.getString(getActivityContext(), R.string.address))
                            && ValidationUtils.isValidString(edtDesc,
                            ResourceUtils.getString(getActivityContext(), R.string.description))
                    ) {

                        // A parse failure in either date throws to the outer catch and is only
                        // logged.
                        Date startDate = mSimpleDateFormat.parse(edtStartDate.getText().toString() + " " +
                                edtStartTime.getText().toString());

                        Date endDate = mSimpleDateFormat.parse(edtEndDate.getText().toString() + " " +
                                edtEndTime.getText().toString());
                        if (endDate.after(startDate)) {
                            // The event is refused only when neither start nor end is after now.
                            // For example, a start an hour ago with an end in an hour still
                            // passes.
                            if (!(startDate.after(new Date()) || endDate.after(new Date()))) {
                                showAlertMessage("You are trying to create event before current date.");
                                return;
                            }
                            // A group is needed unless editing, where the event already has one.
                            if ((selectgrouplist.size() > 0 || event != null)) {
                                createEvent();
                            } else {
                                showAlertMessage("Group is required.");
                            }
                        } else {
                            showAlertMessage("End date must be greater start date.");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            AppLog.e(TAG, "onClick ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showProgress() {
        // The overlay is shown and the main inputs are disabled until a reply calls hideProgress.
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, "showProgress ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, "hideProgress ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void showAlertMessage(String message) {
        try {
            AlertDialogUtils.showSnakbar(rootView.findViewById(R.id.rlProfile), message,
                    getActivity());
        } catch (Exception e) {
            AppLog.e(TAG, "showAlertMessage ==> " + e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean isEnable) {
        try {
            rootView.findViewById(R.id.saveEvent).setEnabled(isEnable);
            rootView.findViewById(R.id.imgProfilePhoto).setEnabled(isEnable);
            mEdtEventName.setEnabled(isEnable);
            edtAddGroup.setEnabled(isEnable);
            mEdtStreet.setEnabled(isEnable);
        } catch (Exception e) {
            AppLog.e(TAG, "enableDisableView ==> " + e.getMessage(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter for each search result and opens the drop-down at once. The touch
     * listener reopens the list 500 ms after each ACTION_DOWN, after focus and the click have been
     * handled, and returns false so normal touch handling continues.
     */
    private void setLessonAutoComplete(ArrayList<Group> arrayList) {
        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(getContext(), R.layout.row_view_course
                , R.id.txtComments, arrayList);
        mEdtCourseName.setThreshold(1);
        mEdtCourseName.setAdapter(autoCompleteAdapter);
        mEdtCourseName.showDropDown();
        mEdtCourseName.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.requestFocus();
                v.performClick();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AutoCompleteTextView) v).showDropDown();
                    }
                }, 500);
            }
            return false;
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden even when the result is cancelled.
        App.hideKeyboard(getActivity());
        // Only RESULT_OK results are read. Codes 1 to 3 come from onClick, and any other code goes
        // to the image picker.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The list and rows are rebuilt from the result, so it replaces the earlier
                    // picks instead of adding to them.
                    selectmemberlist.clear();
                    List<UserInfo> list = new Gson().fromJson(data.getStringExtra("search_member"), new
                            TypeToken<List<UserInfo>>() {
                            }.getType());

                    ll_member_inflate.removeAllViews();
                    for (UserInfo mParticipant : list) {
                        addMember(mParticipant);
                    }

                    break;
                case 2:
                    selectcohostlist.clear();
                    // Co-hosts come back under the same search_member key as members.
                    List<UserInfo> cohostlist = new Gson().fromJson(data.getStringExtra("search_member"), new
                            TypeToken<List<UserInfo>>() {
                            }.getType());

                    ll_cohost_inflate.removeAllViews();
                    for (UserInfo mParticipant : cohostlist) {
                        addCohost(mParticipant);
                    }
                    break;
                case 3:
                    // The group is read as JSON from the App singleton and passed through
                    // addGroup, replacing any earlier group.
                    Group groupsModel = new Gson().fromJson(App.getInstance().groupsModel, Group.class);
                    addGroup(groupsModel);

                    break;
                default:
                    try {
                        if (mImgPicker != null) {
                            mImgPicker.onActivityResult(requestCode, resultCode, data);

                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, e.getMessage(), e);
                    }
            }
        }
    }

    /**
     * Image picker callback: shows the image and stores file and URI on App, where onDataRecive
     * finds them for upload after the save reply.
     */
    @Override
    public void getBitmapImageFromPhone(File file, Uri imgUri) {
        try {
            ImageUtils.displayImage(getActivityContext(), file, mImgUser,
                    rootView.findViewById(R.id.pbLoaderProfileUser));
            App.getInstance().setImgFile(file);
            App.getInstance().setUri(imgUri);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> list, List<Uri> uriList) {
    }

    /**
     * The dialog is created once; it also receives the activity results forwarded from the default
     * branch of onActivityResult.
     */
    public void openImagePicker() {
        try {
            if (mImgPicker == null) {
                mImgPicker = new ImagePickerDialog(this, this);
            }
            mImgPicker.openImagePickedFromDialogForImage();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPermissionGranted() {
        openImagePicker();
    }

    @Override
    public void onPermissionError(String permission) {
        showAlertMessage(permission + " is missing.Please try again.");
    }

    /**
     * Forwarded so the helper created in onClick can report grant or denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mPermissionManager) {
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public <T> void setDataInView(T t) {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered only between onResume and onPause, so replies posted while paused are not
            // delivered to this fragment.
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


    /**
     * Builds a fresh model carrying the saved event's id as event id, plus title, location, dates
     * and group. Co-hosts are always added, and members only when invite-all is unchecked.
     * Example: two co-hosts, three members and the box checked give two attendees plus the flag.
     * The request goes out only if there is an attendee or the flag is set.
     */
    private void callinviteParticipant(EventModel eventModel) {
        EventModel model = new EventModel();
        model.setEventId(eventModel.getId());
        model.setTitle(eventModel.getTitle());
        model.setLocation(eventModel.getLocation());
        model.setStartDate(eventModel.getStartDate());
        model.setEndDate(eventModel.getEndDate());
        model.setGroupId(eventModel.getGroupId());

        ArrayList<UserInfo> selectlist = new ArrayList<>();

        selectlist.addAll(selectcohostlist);
        if (allEventInviteCheckbox.isChecked()) {
            model.setInviteAllMember(true);
        } else {
            selectlist.addAll(selectmemberlist);
            model.setInviteAllMember(false);
        }
        model.attendees.addAll(selectlist);
        if (selectlist.size() > 0 || allEventInviteCheckbox.isChecked()) {
            mViewModel.callinviteParticipantAPI(model);
        }
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse response) {
        try {

            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GETGROUPS) {
                // group search by name

                hideProgress();
                // The previous results are replaced, and the drop-down is rebuilt from the new
                // list.
                ServerResponse serverResponse = (ServerResponse) response.getBody();
                groupList.clear();
                groupList.addAll((List<Group>) serverResponse.getData());
                setLessonAutoComplete(groupList);
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_UPLOAD_IMAGE) {
                // The image upload is the last call in its chain, so its reply ends the flow.
                hideProgress();
                if (event != null) {
                    requireActivity().finish();
                } else if (groups != null) {
                    requireActivity().finish();
                } else if (pandaGroupEventTabFragment != null) {
                    if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                        pandaGroupEventTabFragment.setpage("event");
                    }
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_CREATE_EVENT) {
                // event created
                if (response.getResponseCode() == 200) {
                    Log.d(TAG, "getDataFromApi: ");
                    ServerResponse serverResponse = (ServerResponse) response.getBody();
                    // A picked image is uploaded against the new event's id.
                    if (App.getInstance().getImgFile() != null) {
                        mViewModel.imgUploadApiCall((((EventModel) serverResponse.getData()).getId()), "groupevent");
                    }
                    // With anything to invite, the flow waits for the invite reply; otherwise it
                    // ends here. When both an upload and an invite go out, each reply runs the
                    // exit step.
                    if (selectmemberlist.size() > 0 || selectcohostlist.size() > 0 || allEventInviteCheckbox.isChecked()) {
                        callinviteParticipant((EventModel) serverResponse.getData());
                    } else {
                        hideProgress();
                        if (event != null) {
                            requireActivity().finish();
                        } else if (groups != null) {
                            requireActivity().finish();
                        } else if (pandaGroupEventTabFragment != null) {
                            if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                                pandaGroupEventTabFragment.setpage("event");
                            }
                        }
                    }
                    // Runs after callinviteParticipant has copied the lists into its model, so
                    // clearing them here does not affect that request; the stored image file is
                    // not cleared by the reset.
                    refrshView();
                } else {
                    showAlertMessage(response.getResponseCodeMessage());
                    hideProgress();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_EDIT_EVENT) {
                // event updated
                if (response.getResponseCode() != 200) {
                    hideProgress();
                    showAlertMessage(response.getResponseCodeMessage());
                } else if (App.getInstance().getImgFile() != null) {
                    mViewModel.imgUploadApiCall(event.getId(), "groupevent");
                } else {
                    hideProgress();
                    if (event != null) {
                        requireActivity().finish();
                    } else if (groups != null) {
                        requireActivity().finish();
                    } else if (pandaGroupEventTabFragment != null) {
                        if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                            pandaGroupEventTabFragment.setpage("event");
                        }
                    }
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_INVITEPARTIPANT) {
                // The invite reply ends the flow.
                hideProgress();
                if (event != null) {
                    requireActivity().finish();
                } else if (groups != null) {
                    requireActivity().finish();
                } else if (pandaGroupEventTabFragment != null) {
                    if (pandaGroupEventTabFragment.mPager.getCurrentItem() == 2) {
                        pandaGroupEventTabFragment.setpage("event");
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            Utils.setKeyboardDown(requireActivity());
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void getDataTime(String date) {
        try {
            // The old start and end are parsed before the new start is shown, so mills is the old
            // duration. The end date is then moved by that many seconds from the new start, and
            // the end time is kept. Example: 03-10 10:00 AM to 03-10 12:00 PM, new start date
            // 03-12, end date becomes 03-12. If the old end was before the start, only the start
            // changes.
            if (mDateTypeEnum == Enums.DATETIME.START_DATE) {
                mStartDate = date;
                String startDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
                String enddatetime = edtEndDate.getText().toString() + " " + edtEndTime.getText().toString();
                Date date1 = mSimpleDateFormat.parse(startDate);
                Date date2 = mSimpleDateFormat.parse(enddatetime);
                edtStartDate.setText(date);
                long mills = date2.getTime() - date1.getTime();
                if (mills < 0) {
                    edtStartDate.setText(date);
                } else {
                    int millisecondsDiff = (int) (mills / 1000);
                    String strStartDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
                    mStartDateTime = mSimpleDateFormat.parse(strStartDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mStartDateTime);
                    calendar.add(Calendar.SECOND, millisecondsDiff);
                    Date newTime = calendar.getTime();
                    mEndDateTime = newTime;
                    SimpleDateFormat SDF = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY);
                    String startDate2 = SDF.format(newTime);
                    edtEndDate.setText(startDate2);
                }
            } else if (mDateTypeEnum == Enums.DATETIME.START_TIME) {
                // Example: start 10:00 PM, end 11:30 PM, a 90 minute gap; a new start of 11:00 PM
                // gives an end of 12:30 AM on the following date.
                mStartTime = date;
                String startDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
                String enddatetime = edtEndDate.getText().toString() + " " + edtEndTime.getText().toString();
                Date date1 = mSimpleDateFormat.parse(startDate);
                Date date2 = mSimpleDateFormat.parse(enddatetime);
                edtStartTime.setText(date);
                // This is the same shift as for a start date, but both the end date and end time
                // fields are rewritten, so an end that passes midnight moves to the next day.
                long mills = date2.getTime() - date1.getTime();
                if (mills >= 0) {
                    int millisecondsDiff = (int) (mills / 1000);
                    String strStartDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
                    mStartDateTime = mSimpleDateFormat.parse(strStartDate);
                    SimpleDateFormat SDF = DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.HH_MM_A);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mStartDateTime);
                    calendar.add(Calendar.SECOND, millisecondsDiff);
                    Date newTime = calendar.getTime();
                    mEndDateTime = newTime;
                    String startDate2 = SDF.format(newTime);
                    edtEndTime.setText(startDate2);
                    edtEndDate.setText(DateTimeUtils.getSimpleDateFormat(Enums.DATE_TIME_FORMAT.MM_DD_YYYY).format(newTime));
                }
            } else if (mDateTypeEnum == Enums.DATETIME.END_DATE) {
                // End values are written without comparing them to the start; saving checks that
                // the end is after the start.
                mEndDate = date;
                edtEndDate.setText(date);
            } else {
                mEndTime = date;
                edtEndTime.setText(date);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Sends either an update of the event being edited or a new event. An edit keeps the form, as
     * its success closes the screen; a new event's form is reset in onDataRecive, once the create
     * reply has invited the picked members and co-hosts. If a date fails
     * to parse, the previous mStartDateTime and mEndDateTime values are sent.
     */
    private void createEvent() {
        // Disables the inputs until onDataRecive handles the reply.
        showProgress();
        String startDate = edtStartDate.getText().toString() + " " + edtStartTime.getText().toString();
        String enddatetime = edtEndDate.getText().toString() + " " + edtEndTime.getText().toString();
        try {
            mStartDateTime = mSimpleDateFormat.parse(startDate);
            mEndDateTime = mSimpleDateFormat.parse(enddatetime);
        } catch (Exception e) {

        }
        if (event != null) {
            event.setTitle(mEdtEventName.getText().toString());
            event.setLocation(mEdtStreet.getText().toString());
            event.setDetail(edtDesc.getText().toString());
            event.setStartDate(DateTimeUtils.getLocalDateToUTC(mStartDateTime));
            event.setEndDate(DateTimeUtils.getLocalDateToUTC(mEndDateTime));
            // The user id sent is taken from the event's own user info.
            event.setUserId(event.getUserInfo().getId());
            // The edit request goes out before the invite filtering and invitation below, so the
            // two requests do not wait for each other.
            mViewModel.callEditEventAPI(event, event.getId());
            if (selectmemberlist.size() > 0 || selectcohostlist.size() > 0) {
                // drop users who already take part in the event
                List<?> list = event.getParticipants().stream().map(Participant::getuserId).collect(Collectors.toList());
                selectcohostlist = selectcohostlist
                        .stream()
                        .filter(user -> list
                                .contains(user.getId()) == false)
                        .collect(Collectors.toList());
                selectmemberlist = selectmemberlist
                        .stream()
                        .filter(user -> list
                                .contains(user.getId()) == false)
                        .collect(Collectors.toList());
            }
            // Invites go to the existing event's id; callinviteParticipant sends nothing when no
            // one is left and invite-all is unchecked.
            callinviteParticipant(event);
        } else {
            EventModel eventModel = new EventModel();
            eventModel.setTitle(mEdtEventName.getText().toString());
            eventModel.setLocation(mEdtStreet.getText().toString());
            // The group's status becomes the event's visibility, PUBLIC when the status is null.
            // Without a selected group no group id is set, though the save check requires one.
            if (selectgrouplist.size() > 0) {
                if (selectgrouplist.get(0).getStatus() != null) {
                    eventModel.setEventView(selectgrouplist.get(0).getStatus());
                } else {
                    eventModel.setEventView("PUBLIC");
                }
                eventModel.setGroupId(selectgrouplist.get(0).getId());
            }
            eventModel.setStartDate(DateTimeUtils.getLocalDateToUTC(mStartDateTime));
            eventModel.setEndDate(DateTimeUtils.getLocalDateToUTC(mEndDateTime));
            eventModel.setDetail(edtDesc.getText().toString());
            if (allEventInviteCheckbox.isChecked()) {
                eventModel.setInviteAllMember(true);
            } else {
                eventModel.setInviteAllMember(false);
            }
            // The reply comes back as API_REQ_CREATE_EVENT in onDataRecive, which starts the
            // upload and invitations.
            mViewModel.callCreateEventAPI(eventModel);
        }
        return;
    }

}
