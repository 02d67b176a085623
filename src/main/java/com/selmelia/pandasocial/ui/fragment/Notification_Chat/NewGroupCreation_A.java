/*
 * Builds a picker screen where the user ticks friends, group members or search results into a
 * horizontal strip of selected people, then acts on that selection when Done is tapped. The mode
 * comes from the "ComingFromInCreationNew" extra: invite to a feed group, invite to an event, add
 * to an existing chat over the socket, or otherwise open a one-to-one chat or create a group chat.
 * The static list_of_soeone holds the selection and is shared with the strip's someone_Adapter.
 * When nothing is picked it holds one blank User and firsttime is true. Group-member lists, invite
 * results and search results arrive through EventBus in onDataRecive, which is registered only
 * between onResume and onPause; search results are then passed to setDataInView through the
 * InviteViewModel.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandaevent.Participant;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.model.params.CreateChatParams;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.adapter.postadapter.Edit_Adapter;
import com.selmelia.pandasocial.ui.adapter.postadapter.someone_Adapter;
import com.selmelia.pandasocial.ui.adapter.someone_special_listner;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.InviteViewModel;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BaseView and BaseViewDrawer so the view models it creates can call back into it. The
 * progress and alert callbacks are empty here, so only setDataInView does visible work.
 */
public class NewGroupCreation_A extends AppCompatActivity implements BaseView, BaseViewDrawer {

    /**
     * Candidates for the friends list in rc_friends. loadFriendsAPI replaces this reference with
     * the App friend list, and the mode branches then filter or reassign it before it is handed to
     * an Edit_Adapter.
     */
    List<User> users_modelClassArrayList = new ArrayList<>();
    /**
     * Cleared in onCreate; in the shown code it is only read for its size, which decides whether
     * setDataInView shows the "others" no-data label.
     */
    List<User> user_serched_from_others_hsp = new ArrayList<>();

    /**
     * Static selection shared with the strip adapter, so it outlives any single activity; onCreate
     * clears it and seeds the placeholder before any adapter reads it.
     */
    public static List<User> list_of_soeone = new ArrayList<>();
    LinearLayout li_others_users, li_events_data, li_recycler_tab;
    EditText et_search;
    TextView tv_others_nodata, tv_friends_nodata, text;

    public TextView tv_done;
    Edit_Adapter edit_adapter;
    RecyclerView rc_to_someone, rc_friends, rc_others;
    /**
     * True while list_of_soeone holds only the blank placeholder User; the first real pick clears
     * the list and sets this false, and emptying the list sets it true again.
     */
    public Boolean firsttime = false;
    StringBuilder stringBuilder;
    GroupsModel groups;
    /**
     * Members returned by the group-members request, one GroupsModel per member, read by userId in
     * onDataRecive.
     */
    public static List<GroupsModel> list;
    /**
     * Users already in the chat being extended in GroupMembers mode, taken from the chat JSON
     * passed in the intent.
     */
    public static List<User> Users_alreadymember;
    /**
     * Participants of the event in Event_Groups mode; onDataRecive uses their ids to keep existing
     * participants out of the candidate list.
     */
    public static List<Participant> list_participants;
    /**
     * Instance flag that routes the Done click to the group-invite branch; only the
     * InviteMembers_Groups mode sets it true.
     */
    Boolean coming_from_groups = false;
    /**
     * Static mode flags, each set or reset in every branch of onCreate so that state left by an
     * earlier instance does not carry over.
     */
    public static boolean comingfrom_event;
    public static boolean comingfrom_groups;
    public static boolean comingfrom_group_members;
    /**
     * Set only when the event's group status is "PRIVATE". It makes onDataRecive build candidates
     * from group members instead of friends, and it stops search results from being shown.
     */
    public static boolean isprivate = false;
    /**
     * Filled with UserInfo copies of the selected users by callinviteParticipant and then appended
     * to the event's attendees.
     */
    private List<UserInfo> selectmemberlist = new ArrayList<>();
    /**
     * Mode string from the intent extra; the Done handler compares it again, so the same mode
     * drives both list setup and the final action.
     */
    String ComingFrom;
    private InviteViewModel mViewModel;
    private PandaPostViewModel mViewModel_group, mViewModel_event;
    EventModel<Object> eventModel;
    @Inject
    RestClient mRestClient;
    CustomTextView tv_tilte_bar, event_member_going, event_date_time, event_location, event_title;
    /**
     * One reusable toast with a custom layout; its TextView is the text field, and messages are
     * shown by setting that text and calling show().
     */
    Toast toast;
    private SocketClient mSocketClient;
    /**
     * Chat being extended in GroupMembers mode; it stays null in the other modes, which is how
     * tofinish decides whether to return a result.
     */
    Chat mChatData = null;

    /**
     * Builds the toast, resets the shared static state, wires the views, loads friends, and then
     * sets up lists and listeners for the mode given in the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group_creation_);
        // Both friend lists start empty so nothing from a recycled instance shows before the
        // friend list is reloaded.
        user_serched_from_others_hsp.clear();
        users_modelClassArrayList.clear();
        // Inflated once with no parent; text points into this layout, so every later message
        // reuses the same toast.
        View layout = getLayoutInflater().inflate(R.layout.custom_toast_layout, null, false);
        toast = new Toast(App.getContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        text = layout.findViewById(R.id.text);

        // The static lists may still hold data from an earlier screen; list and list_participants
        // are null-checked because they have no initializer.
        if (list != null)
            list.clear();
        if (list_participants != null)
            list_participants.clear();
        list_of_soeone.clear();
        user_serched_from_others_hsp.clear();
        users_modelClassArrayList.clear();
        // placeholder entry shown while nothing is selected yet
        list_of_soeone.add(new User());
        // Pairs with the placeholder above: the first checkbox tick removes that blank entry
        // instead of appending beside it.
        firsttime = true;

        rc_others = (RecyclerView) findViewById(R.id.rc_others);
        li_others_users = (LinearLayout) findViewById(R.id.li_others_users);
        tv_done = (TextView) findViewById(R.id.tv_done);
        // Done starts disabled and greyed with the name999 color; the socket error path in the
        // Done handler re-enables it with colorPrimary.
        tv_done.setEnabled(false);
        tv_done.setTextColor(App.getContext().getResources().getColor(R.color.name999));
        tv_tilte_bar = (CustomTextView) findViewById(R.id.tv_tilte_bar);
        rc_friends = (RecyclerView) findViewById(R.id.rc_friends);
        rc_friends.setLayoutManager(new LinearLayoutManager(this));
        rc_friends.setHasFixedSize(true);
        li_events_data = (LinearLayout) findViewById(R.id.li_events_data);
        event_title = (CustomTextView) findViewById(R.id.event_title);
        event_member_going = (CustomTextView) findViewById(R.id.event_member_going);
        event_date_time = (CustomTextView) findViewById(R.id.event_date_time);
        event_location = (CustomTextView) findViewById(R.id.event_location);
        tv_friends_nodata = (TextView) findViewById(R.id.tv_friends_nodata);
        tv_others_nodata = (TextView) findViewById(R.id.tv_others_nodata);
        li_recycler_tab = (LinearLayout) findViewById(R.id.li_recycler_tab);
        // Injection must happen before loadFriendsAPI, because that method calls mRestClient.
        App.getInstance().component().inject(this);
        // The InviteViewModel serves the search queries typed in the strip and parses their
        // EventBus responses.
        mViewModel = new InviteViewModel(this);
        // Enqueues the friends request and, in the same call, takes the friend list App already
        // holds; the network reply only updates App's copy later.
        loadFriendsAPI();
        li_events_data.setVisibility(View.GONE);


        // Drops every friend whose id matches a user in MessangerChatsFragment.blocked_users, so
        // blocked people are not offered as candidates.
        for (int i = 0; i < MessangerChatsFragment.blocked_users.size(); i++) {
            User bloukedusers = MessangerChatsFragment.blocked_users.get(i);
            for (int j = 0; j < users_modelClassArrayList.size(); j++) {
                User users = users_modelClassArrayList.get(j);
                if (bloukedusers.getId() == users.getId()) {
                    users_modelClassArrayList.remove(users);
                }
            }
        }

        // showProgress is empty in this class, so this call and the later hideProgress calls have
        // no visible effect.
        showProgress();
        if (getIntent().getExtras() != null) {
            // The mode key decides which lists are built and what the Done button does.
            ComingFrom = getIntent().getExtras().getString("ComingFromInCreationNew");

            // Group-invite mode: the group arrives as JSON, and the friend list is built only once
            // its member list comes back through onDataRecive.
            if (ComingFrom.equals("InviteMembers_Groups")) {
                tv_tilte_bar.setText("Invite Members");
                coming_from_groups = true;
                comingfrom_event = false;
                comingfrom_groups = true;
                comingfrom_group_members = false;
                isprivate = false;
                String data = getIntent().getStringExtra("intent_data");
                groups = new Gson().fromJson(data, GroupsModel.class);
                mViewModel_group = new PandaPostViewModel(this);
                showProgress();
                // Requests members by the group's feed id; the reply arrives as
                // API_REQ_GETGROUPMEMBERS, and those members are then removed from the friends
                // shown.
                mViewModel_group.callgroupMembersAPI(groups.getFeedGroupId());

            } else if (ComingFrom.equals("Event_Groups")) {
                tv_tilte_bar.setText("Invite Members");
                comingfrom_event = true;
                comingfrom_groups = false;
                comingfrom_group_members = false;
                isprivate = false;
                mViewModel_event = new PandaPostViewModel(this);
                li_events_data.setVisibility(View.VISIBLE);
                String data = getIntent().getStringExtra("intent_data");
                eventModel = new Gson().fromJson(data, EventModel.class);
                list_participants = eventModel.getParticipants();
                // A private event group turns on isprivate, so onDataRecive offers group members
                // who are not yet participants instead of friends.
                if (eventModel.getGroup().getStatus().equals("PRIVATE")) {
                    isprivate = true;
                }
                // Counts participants whose status is "Going", ignoring case; for example 5
                // participants with 3 going gives "3 MEMBER GOING".
                List<Participant> participant_going = eventModel.getParticipants().stream().filter(participants_going -> participants_going.getUserStatus().equalsIgnoreCase("Going")).collect(Collectors.toList());
                event_title.setText(eventModel.getTitle());
                event_member_going.setText(participant_going.size() + " MEMBER GOING");
                // Converts the UTC start date twice, once as weekday, month and day and once as
                // 12-hour time with AM/PM, joined with " | ".
                event_date_time.setText(DateTimeUtils.getUTCToLocalDate(eventModel.getStartDate(), "EEEE, MMMM dd") + " | " + DateTimeUtils.getUTCToLocalDate(eventModel.getStartDate(), "hh:mm a"));
                event_location.setText(eventModel.getLocation());
                mViewModel_group = new PandaPostViewModel(this);
                showProgress();
                // Uses the id of the event's group, not the event id, so the candidates come from
                // that group's membership.
                mViewModel_group.callgroupMembersAPI(eventModel.getGroup().getId());
                coming_from_groups = false;

            } else if (ComingFrom.equals("GroupMembers")) {
                comingfrom_group_members = true;
                comingfrom_groups = false;
                comingfrom_event = false;
                isprivate = false;

                if (getIntent().getExtras() != null) {

                    // Reads with an empty default, so a missing "intent_data" leaves mChatData
                    // null instead of failing in Gson.
                    String chatDataJSON = getIntent().getExtras().getString("intent_data", "");
                    if (!chatDataJSON.isEmpty()) {
                        mChatData = new Gson().fromJson(chatDataJSON, Chat.class);
                        mSocketClient = App.getInstance().getSocketClient();
                        if (mChatData != null) {
                            // Collects the ids of the current chat users; for example chat ids [4,
                            // 9] with friends [4, 7, 9] leave only friend 7.
                            List<Integer> intArray = (List<Integer>) mChatData.getUsers().stream().map(User::getId).collect(Collectors.toList());
                            Users_alreadymember = mChatData.getUsers();
                            // Reassigns the field to a new filtered list, so the adapter below
                            // shows the filtered copy and not the App friend list itself.
                            users_modelClassArrayList = ((List<User>) users_modelClassArrayList.stream().filter(users -> !intArray.contains(users.getId())).collect(Collectors.toList()));
                        }
                    }

                }

                // Sorts by first name, lowercased so case does not change the order; the same
                // comparator is used everywhere a candidate list is shown.
                Collections.sort(users_modelClassArrayList, new Comparator<User>() {
                    @Override
                    public int compare(User lhs, User rhs) {
                        return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                    }
                });
                // Builds the friends adapter in "EditGroup_F" style. The click handler toggles the
                // row checkbox with performClick and then reads its new state to add the user to
                // the strip or remove them.
                edit_adapter = new Edit_Adapter(App.getContext(), "EditGroup_F", users_modelClassArrayList, new OnAdapterClickListner() {
                    @Override
                    public void OnClickListner(int position, Object item, View view) {
                        User user_small_list = (User) item;
                        CheckBox checkbox = view.findViewById(R.id.checkbox);
                        // performClick flips the checkbox first, so the isChecked test below sees
                        // the state after the tap.
                        checkbox.performClick();
                        if (checkbox.isChecked() & checkbox.getVisibility() == View.VISIBLE) {
                            // When only the placeholder is present it is cleared first, so a blank
                            // User never sits beside real picks.
                            if (firsttime) {
                                list_of_soeone.clear();
                                firsttime = false;
                            }
                            list_of_soeone.add(user_small_list);
                            // The user just added is at the last index, so size minus one scrolls
                            // it into view; three picks scroll to position 2.
                            rc_to_someone.smoothScrollToPosition(list_of_soeone.size() - 1);
                            rc_to_someone.getAdapter().notifyDataSetChanged();
                        } else if (checkbox.getVisibility() == View.VISIBLE) {
                            list_of_soeone.remove(user_small_list);
                            rc_to_someone.getAdapter().notifyDataSetChanged();
                            if (list_of_soeone.size() == 0) {
                                list_of_soeone.add(new User());
                                firsttime = true;
                                rc_to_someone.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });

                // An empty candidate list shows the "No Data Found" label in place of the rows.
                if (users_modelClassArrayList.size() == 0) {
                    tv_friends_nodata.setVisibility(View.VISIBLE);
                    tv_friends_nodata.setText("No Data Found");
                } else
                    tv_friends_nodata.setVisibility(View.GONE);
                hideProgress();
                rc_friends.setAdapter(edit_adapter);
            } else {
                Collections.sort(users_modelClassArrayList, new Comparator<User>() {
                    @Override
                    public int compare(User lhs, User rhs) {
                        return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                    }
                });
                comingfrom_group_members = false;
                comingfrom_groups = false;
                comingfrom_event = false;
                isprivate = false;
                edit_adapter = new Edit_Adapter(App.getContext(), "EditGroup_F", users_modelClassArrayList, new OnAdapterClickListner() {
                    @Override
                    public void OnClickListner(int position, Object item, View view) {
                        User user_small_list = (User) item;
                        CheckBox checkbox = view.findViewById(R.id.checkbox);
                        checkbox.performClick();
                        if (checkbox.isChecked() & checkbox.getVisibility() == View.VISIBLE) {
                            if (firsttime) {
                                list_of_soeone.clear();
                                firsttime = false;
                            }
                            list_of_soeone.add(user_small_list);
                            rc_to_someone.smoothScrollToPosition(list_of_soeone.size() - 1);
                            rc_to_someone.getAdapter().notifyDataSetChanged();
                        } else if (checkbox.getVisibility() == View.VISIBLE) {
                            list_of_soeone.remove(user_small_list);
                            rc_to_someone.getAdapter().notifyDataSetChanged();
                            if (list_of_soeone.size() == 0) {
                                list_of_soeone.add(new User());
                                firsttime = true;
                                rc_to_someone.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });
                if (users_modelClassArrayList.size() == 0) {
                    tv_friends_nodata.setVisibility(View.VISIBLE);
                    tv_friends_nodata.setText("No Data Found");
                } else
                    tv_friends_nodata.setVisibility(View.GONE);

                hideProgress();
                rc_friends.setAdapter(edit_adapter);
            }
            // While only the placeholder is shown, a tap anywhere on the strip container is
            // forwarded to the first strip item's view, which hands the tap to that item's own
            // handler.
            li_recycler_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firsttime == true)
                        rc_to_someone.findViewHolderForAdapterPosition(0).itemView.performClick();
                }
            });
            // The strip is assigned here, after the friend adapters are built; their handlers only
            // use rc_to_someone on user taps, which come after onCreate returns.
            rc_to_someone = (RecyclerView) findViewById(R.id.rc_to_someone);
            rc_to_someone.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rc_to_someone.setHasFixedSize(false);
            // The strip adapter reports two kinds of events: a tap on an item view (such as the
            // cross on a chip) or, with a null view, a search query typed in the strip.
            rc_to_someone.setAdapter(new someone_Adapter(this, list_of_soeone, new someone_special_listner() {
                @Override
                public void OnClickListner(int position, Object item, View view, String query) {
                    // A non-null view is a tap on a chip; a null view carries a query instead.
                    if (view != null) {
                        if (view.getId() == R.id.iv_cross) {
                            User user_small_list = (User) item;
                            list_of_soeone.remove(item);
                            rc_to_someone.getAdapter().notifyDataSetChanged();

                            // Set when the removed user is found among the friends; then only the
                            // friends list is refreshed so its checkbox updates, otherwise the
                            // search-results list is refreshed.
                            boolean flag = false;
                            for (int j = 0; j < users_modelClassArrayList.size(); j++) {
                                User child_list = users_modelClassArrayList.get(j);
                                if (user_small_list.getId() == child_list.getId()) {

                                    {
                                        if (users_modelClassArrayList.size() == 0) {
                                            tv_friends_nodata.setVisibility(View.VISIBLE);
                                        } else
                                            tv_friends_nodata.setVisibility(View.GONE);
                                        rc_friends.getAdapter().notifyDataSetChanged();
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (!flag) {
                                rc_others.getAdapter().notifyDataSetChanged();
                            }

                            // Removing the last chip brings back the placeholder and sets
                            // firsttime, the same state onCreate starts in.
                            if (list_of_soeone.size() == 0) {
                                list_of_soeone.add(new User());
                                firsttime = true;
                                rc_to_someone.getAdapter().notifyDataSetChanged();
                            }

                        }
                    } else {
                        // Blank or whitespace-only queries are ignored; any other query starts a
                        // remote search and also narrows the friends list locally.
                        if (query != null && !query.trim().isEmpty()) {
                            searchCall(query);
                            filter(query);
                        }
                    }
                }
            }));
        }

        // The back arrow uses onBackPressed, which simply finishes without setting a result.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Done handler. It disables the button first, then branches on the mode: event invite, add
        // to chat, group invite, or one-to-one or group chat.
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_done.setEnabled(false);
                tv_done.setTextColor(App.getContext().getResources().getColor(R.color.name999));
                // Collects one MembersList per selected user, each with role "USER"; only the chat
                // and group branches fill it.
                List<MembersList> userInfo = new ArrayList<MembersList>();
                // Event mode converts the selection into attendees in callinviteParticipant; the
                // screen closes when the invite reply arrives on EventBus.
                if (ComingFrom.equals("Event_Groups")) {
                    if (list_of_soeone.size() > 0)
                        callinviteParticipant();
                    else {
                        text.setText("Please select at leat one user first !");
                        toast.show();
                    }
                } else if (ComingFrom.equals("GroupMembers")) {

                    // Each selected user is also appended to mChatData's users, so the chat JSON
                    // returned by tofinish already lists the new members.
                    if (list_of_soeone.size() > 0) {
                        for (int q = 0; q < list_of_soeone.size(); q++) {
                            User user = list_of_soeone.get(q);
                            MembersList list = new MembersList();
                            list.setUserId(user.getId());
                            list.setRole("USER");
                            mChatData.getUsers().add(user);
                            userInfo.add(list);
                        }
                        // The socket acknowledgement runs off the UI thread, so the reply is
                        // handled inside runOnUiThread before any view is touched.
                        mSocketClient.addMultipleUsertoGroup(userInfo, mChatData.getId(), new Ack() {
                            @Override
                            public void call(Object... args) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = (JSONObject) args[0];
                                            int statusCode = jsonObject.getInt("statusCode");
                                            // Any other status code shows an error and enables
                                            // Done again. A reply that is not a JSONObject falls
                                            // into the empty catch with no message.
                                            if (statusCode == 200) {

                                                // On success a separate toast is inflated for the
                                                // message, and tofinish then returns the updated
                                                // chat to the caller.
                                                View layout = getLayoutInflater().inflate(R.layout.custom_toast_layout, (LinearLayout) v.findViewById(R.id.toast_layout_root));
                                                Toast toast = new Toast(App.getContext());
                                                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                                                toast.setDuration(Toast.LENGTH_LONG);
                                                toast.setView(layout);
                                                TextView text = layout.findViewById(R.id.text);

                                                text.setText("User Added to group Successfully !");
                                                toast.show();

                                                // Reads body.data without using it; if either is
                                                // missing, the JSONException lands in the empty
                                                // catch and tofinish is not reached.
                                                JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                                                jsonObject2.getJSONArray("data");
                                                tofinish();

                                            } else {
                                                text.setText(ResourceUtils.getString(NewGroupCreation_A.this, R.string.something_went));
                                                toast.show();
                                                tv_done.setEnabled(true);
                                                tv_done.setTextColor(App.getContext().getResources().getColor(R.color.colorPrimary));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        text.setText("Please select at leat one user first !");
                        toast.show();
                    }
                } else if (coming_from_groups) {
                    if (list_of_soeone.size() > 0) {
                        for (int q = 0; q < list_of_soeone.size(); q++) {
                            User user = list_of_soeone.get(q);
                            MembersList list = new MembersList();
                            list.setUserId(user.getId());
                            list.setRole("USER");
                            userInfo.add(list);
                        }
                        mViewModel_group.inviteMultiple_Users_inGroup(userInfo, groups.getFeedGroupId());

                    } else {
                        text.setText("Please select at leat one user first !");
                        toast.show();
                    }
                } else {

                    // Default mode: more than one chip creates a group chat; a single real pick
                    // opens a chat with that person.
                    if (list_of_soeone.size() > 0) {
                        if (list_of_soeone.size() > 1)
                            validateAndCreateGroup();
                        else if (list_of_soeone.size() > 0 && !firsttime) {
                            User user = list_of_soeone.get(0);
                            AppLog.d("Dfsdaf", "here is  => " + user.getChatId());
                            boolean flag_user_not_creted_chats = false;

                            // If the picked user is one of the listed friends, createChat opens or
                            // creates the one-to-one chat; the flag records that this path ran.
                            for (int q = 0; q < users_modelClassArrayList.size(); q++) {
                                User user_small_list = users_modelClassArrayList.get(q);
                                if (user.getId() == user_small_list.getId()) {
                                    createChat(user);
                                    flag_user_not_creted_chats = true;
                                }
                            }

                            // A pick that is not in the friends list, such as a search result,
                            // opens the chat screen directly with the user id and the user JSON
                            // under request code 98, and this screen finishes.
                            if (!flag_user_not_creted_chats) {
                                Intent intent = new Intent(NewGroupCreation_A.this, CollaboratingChatActivity.class);
                                intent.putExtra("User_id_hsp_user", user.getId());
                                intent.putExtra("userInfo", new Gson().toJson(user));
                                startActivityForResult(intent, 98);
                                finish();
                            }
                        }

                    } else {
                        text.setText("Please select at leat one user first !");
                        toast.show();
                    }

                }
            }
        });
    }

    /**
     * On return from a started activity, clears the selection and the search box and redraws the
     * strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        list_of_soeone.clear();
        et_search.setText("");
        rc_to_someone.getAdapter().notifyDataSetChanged();
    }

    /**
     * The BaseView and BaseViewDrawer callbacks below, except setDataInView, are left empty, so
     * view-model requests for progress or alerts do nothing here.
     */
    @Override
    public void initView() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showAlertMessage(String error) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void initView(View rootView) {

    }

    /**
     * Receives search results from the InviteViewModel as a list of User. In private event mode
     * nothing is shown; otherwise a non-empty list gets a fresh sorted adapter in the others
     * section.
     */
    @Override
    public <T> void setDataInView(T response) {
        List<User> users = (List<User>) response;
        if (!isprivate) {
            // For a non-empty result the others section is shown and its adapter is replaced,
            // using the same toggle rules as the friends list.
            if (ValidationUtils.isValidList(users)) {
                li_others_users.setVisibility(View.VISIBLE);
                rc_others.setVisibility(View.VISIBLE);
                rc_others.setLayoutManager(new LinearLayoutManager(App.getContext()));
                if (users.size() == 0) {
                    tv_others_nodata.setVisibility(View.VISIBLE);
                } else
                    tv_others_nodata.setVisibility(View.GONE);

                Collections.sort(users, new Comparator<User>() {
                    @Override
                    public int compare(User lhs, User rhs) {
                        return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                    }
                });
                rc_others.setAdapter(new Edit_Adapter(App.getContext(), "EditGroup_F", users, new OnAdapterClickListner() {
                    @Override
                    public void OnClickListner(int position, Object item, View view) {
                        User user_small_list = (User) item;
                        CheckBox checkbox = view.findViewById(R.id.checkbox);
                        checkbox.performClick();
                        Log.d("sdkjfsf", "Clicked performed " + checkbox.isChecked() + " " + checkbox.getVisibility());
                        // Same selection rules as the friends list: a tick adds the user,
                        // replacing the placeholder on the first pick; an untick removes them and
                        // restores the placeholder when the strip empties.
                        if (checkbox.isChecked() & checkbox.getVisibility() == View.VISIBLE) {
                            if (firsttime) {
                                list_of_soeone.clear();
                                firsttime = false;
                            }
                            list_of_soeone.add(user_small_list);
                            rc_to_someone.smoothScrollToPosition(list_of_soeone.size() - 1);
                            rc_to_someone.getAdapter().notifyDataSetChanged();
                        } else if (checkbox.getVisibility() == View.VISIBLE) {
                            list_of_soeone.remove(user_small_list);
                            rc_to_someone.getAdapter().notifyDataSetChanged();
                            if (list_of_soeone.size() == 0) {
                                list_of_soeone.add(new User());
                                firsttime = true;
                                rc_to_someone.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }));
            } else {
                // An empty or missing result hides the others section and redraws whatever adapter
                // it already had.
                li_others_users.setVisibility(View.INVISIBLE);
                rc_others.setVisibility(View.INVISIBLE);
                if (user_serched_from_others_hsp.size() == 0) {
                    tv_others_nodata.setVisibility(View.VISIBLE);
                } else
                    tv_others_nodata.setVisibility(View.GONE);

                Collections.sort(users, new Comparator<User>() {
                    @Override
                    public int compare(User lhs, User rhs) {
                        return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                    }
                });
                rc_others.getAdapter().notifyDataSetChanged();
            }
        }
        hideProgress();
    }

    @Override
    public void enableDisableView(boolean enabled) {

    }

    /**
     * Registers for EventBus only while resumed, so group-member, invite and search replies are
     * handled only while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters in onPause to match the registration in onResume; a plain post sent while paused
     * is not delivered here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches each REST reply by request code: group members build the candidate list, other
     * replies go to the search view model unless the event is private, and the two invite replies
     * show a toast and close.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse response) {
        try {
            // The body is cast to a list of GroupsModel, and the result is also stored in the
            // static list field.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_GETGROUPMEMBERS) {
                list = ((ServerResponse<List<GroupsModel>>) response.getBody()).getData();

                // Group-invite mode removes every friend whose id equals a member's userId,
                // leaving friends who can still be invited.
                if (coming_from_groups) {
                    List<User> obj_newlist = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        User user = new User();
                        GroupsModel groupsModel = list.get(j);
                        for (int i = 0; i < users_modelClassArrayList.size(); i++) {
                            User child_members = users_modelClassArrayList.get(i);
                            if (groupsModel.getUserId() == child_members.getId()) {
                                users_modelClassArrayList.remove(i);
                            }
                        }

                    }

                    Collections.sort(users_modelClassArrayList, new Comparator<User>() {
                        @Override
                        public int compare(User lhs, User rhs) {
                            return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                        }
                    });

                    edit_adapter = new Edit_Adapter(App.getContext(), "EditGroup_F", users_modelClassArrayList, new OnAdapterClickListner() {
                        @Override
                        public void OnClickListner(int position, Object item, View view) {
                            User user_small_list = (User) item;
                            CheckBox checkbox = view.findViewById(R.id.checkbox);
                            checkbox.performClick();
                            if (checkbox.isChecked() & checkbox.getVisibility() == View.VISIBLE) {
                                if (firsttime) {
                                    list_of_soeone.clear();
                                    firsttime = false;
                                }
                                list_of_soeone.add(user_small_list);
                                rc_to_someone.smoothScrollToPosition(list_of_soeone.size() - 1);
                                rc_to_someone.getAdapter().notifyDataSetChanged();
                            } else if (checkbox.getVisibility() == View.VISIBLE) {
                                list_of_soeone.remove(user_small_list);
                                rc_to_someone.getAdapter().notifyDataSetChanged();
                                if (list_of_soeone.size() == 0) {
                                    list_of_soeone.add(new User());
                                    firsttime = true;
                                    rc_to_someone.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                    });

                    if (users_modelClassArrayList.size() == 0) {
                        tv_friends_nodata.setVisibility(View.VISIBLE);
                        tv_friends_nodata.setText("No Data Found");
                    } else
                        tv_friends_nodata.setVisibility(View.GONE);
                    hideProgress();
                    rc_friends.setAdapter(edit_adapter);
                } else {
                    // Private event: candidates are rebuilt from the group's members, each copied
                    // from its UserInfo into a User, and members already listed as event
                    // participants are dropped.
                    if (isprivate) {
                        users_modelClassArrayList.clear();
                        for (int j = 0; j < list.size(); j++) {
                            GroupsModel groupsModel = list.get(j);
                            User user = new User();
                            user.setFirstName(groupsModel.getUserInfo().getFirstName());
                            user.setLastName(groupsModel.getUserInfo().getLastName());
                            user.setImageUrl(groupsModel.getUserInfo().getMediaUrl());
                            user.setName(groupsModel.getUserInfo().getName());
                            user.setUserRole(groupsModel.getUserInfo().getUserRole());
                            user.setId(groupsModel.getUserId());
                            users_modelClassArrayList.add(user);
                            // Compares ids with equals, so a member whose userId matches any
                            // participant's userId is removed right after being added.
                            for (int k = 0; k < list_participants.size(); k++) {
                                Participant participants = list_participants.get(k);
                                if (groupsModel.getUserId().equals(participants.getuserId())) {
                                    users_modelClassArrayList.remove(user);
                                }
                            }
                        }
                        Collections.sort(users_modelClassArrayList, new Comparator<User>() {
                            @Override
                            public int compare(User lhs, User rhs) {
                                return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                            }
                        });

                        edit_adapter = new Edit_Adapter(App.getContext(), "EditGroup_F", users_modelClassArrayList, new OnAdapterClickListner() {
                            @Override
                            public void OnClickListner(int position, Object item, View view) {
                                User user_small_list = (User) item;
                                CheckBox checkbox = view.findViewById(R.id.checkbox);
                                checkbox.performClick();
                                if (checkbox.isChecked() & checkbox.getVisibility() == View.VISIBLE) {
                                    if (firsttime) {
                                        list_of_soeone.clear();
                                        firsttime = false;
                                    }
                                    list_of_soeone.add(user_small_list);
                                    rc_to_someone.smoothScrollToPosition(list_of_soeone.size() - 1);
                                    rc_to_someone.getAdapter().notifyDataSetChanged();
                                } else if (checkbox.getVisibility() == View.VISIBLE) {
                                    list_of_soeone.remove(user_small_list);
                                    rc_to_someone.getAdapter().notifyDataSetChanged();
                                    if (list_of_soeone.size() == 0) {
                                        list_of_soeone.add(new User());
                                        firsttime = true;
                                        rc_to_someone.getAdapter().notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        if (users_modelClassArrayList.size() == 0) {
                            tv_friends_nodata.setVisibility(View.VISIBLE);
                            tv_friends_nodata.setText("No Data Found");
                        } else
                            tv_friends_nodata.setVisibility(View.GONE);
                        hideProgress();
                        rc_friends.setAdapter(edit_adapter);
                    } else {
                        // Public event: friends who are already participants are removed first,
                        // then friends who are already group members.
                        for (int j = 0; j < list_participants.size(); j++) {
                            Participant child_members = list_participants.get(j);
                            for (int i = 0; i < users_modelClassArrayList.size(); i++) {
                                User list1 = users_modelClassArrayList.get(i);
                                if (list1.getId() == child_members.getuserId()) {
                                    users_modelClassArrayList.remove(list1);
                                }
                            }
                        }
                        for (int j = 0; j < list.size(); j++) {
                            User user = new User();
                            GroupsModel groupsModel = list.get(j);
                            user.setFirstName(groupsModel.getUserInfo().getFirstName());
                            user.setLastName(groupsModel.getUserInfo().getLastName());
                            user.setImageUrl(groupsModel.getUserInfo().getMediaUrl());
                            user.setName(groupsModel.getUserInfo().getName());
                            user.setUserRole(groupsModel.getUserInfo().getUserRole());
                            user.setId(groupsModel.getUserInfo().getId());
                            // Removes friends whose id equals this member's userId.
                            for (int i = 0; i < users_modelClassArrayList.size(); i++) {
                                User child_members = users_modelClassArrayList.get(i);
                                if (groupsModel.getUserId() == child_members.getId()) {
                                    users_modelClassArrayList.remove(child_members);
                                }
                            }

                        }

                        Collections.sort(users_modelClassArrayList, new Comparator<User>() {
                            @Override
                            public int compare(User lhs, User rhs) {
                                return lhs.getFirstName().toLowerCase().compareTo(rhs.getFirstName().toLowerCase());
                            }
                        });

                        edit_adapter = new Edit_Adapter(App.getContext(), "EditGroup_F", users_modelClassArrayList, new OnAdapterClickListner() {
                            @Override
                            public void OnClickListner(int position, Object item, View view) {
                                User user_small_list = (User) item;
                                CheckBox checkbox = view.findViewById(R.id.checkbox);
                                checkbox.performClick();
                                if (checkbox.isChecked() & checkbox.getVisibility() == View.VISIBLE) {
                                    if (firsttime) {
                                        list_of_soeone.clear();
                                        firsttime = false;
                                    }
                                    list_of_soeone.add(user_small_list);
                                    rc_to_someone.smoothScrollToPosition(list_of_soeone.size() - 1);
                                    rc_to_someone.getAdapter().notifyDataSetChanged();
                                } else if (checkbox.getVisibility() == View.VISIBLE) {
                                    list_of_soeone.remove(user_small_list);
                                    rc_to_someone.getAdapter().notifyDataSetChanged();
                                    if (list_of_soeone.size() == 0) {
                                        list_of_soeone.add(new User());
                                        firsttime = true;
                                        rc_to_someone.getAdapter().notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        if (users_modelClassArrayList.size() == 0) {
                            tv_friends_nodata.setVisibility(View.VISIBLE);
                            tv_friends_nodata.setText("No Data Found");
                        } else
                            tv_friends_nodata.setVisibility(View.GONE);
                        hideProgress();
                        rc_friends.setAdapter(edit_adapter);
                    }
                }
            } else if (!isprivate)
                mViewModel.getDataFromApi(response);

            // The event-invite reply shows a confirmation and closes the screen without setting a
            // result.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_INVITEPARTIPANT) {
                text.setText("Users are Invited to join Events");
                toast.show();
                finish();
            }

            // The group-invite reply shows a confirmation and closes the screen without setting a
            // result.
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_Invite_Multiple_users_to_group) {
                text.setText("Users are Invited to join Group");
                toast.show();
                finish();
            }
        } catch (Exception e) {
            showAlertMessage(response.getResponseCodeMessage());
        }
    }

    /**
     * Passes the typed query to the InviteViewModel; its reply comes back through onDataRecive.
     */
    private void searchCall(String query) {
        mViewModel.callAPI(query);
    }

    /**
     * Loads friends only when a connection is present. The request stores its result in App when
     * it returns, while the field is set at once from App's current list, so this screen uses the
     * cached friends.
     */
    private void loadFriendsAPI() {
        try {
            if (ValidationUtils.checkInternetConnection(this)) {
                mRestClient.getFriends().enqueue(new Callback<ServerResponse<List<User>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ServerResponse<List<User>>> call, Response<ServerResponse<List<User>>> response) {
                        try {
                            // Only a 200 reply with a valid data list updates App's friend list;
                            // other replies and any exception leave the cache as it was.
                            if (response.code() == 200) {
                                if (ValidationUtils.isValidList(response.body().getData())) {
                                    App.getInstance().addFriendList(response.body().getData());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ServerResponse<List<User>>> call, Throwable t) {
                        try {
                            AppLog.d("SADad", "Load Friend fail" + t.getMessage());
                        } catch (Exception e) {
                            AppLog.d("SADad", e.getMessage() + "");
                        }
                    }
                });
                // Runs right after enqueue, before the callback above, so it reads whatever App
                // held at that moment.
                users_modelClassArrayList = App.getInstance().getFriendList();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Narrows the friends adapter to users whose first or last name contains the text, ignoring
     * case. A query such as "jo" keeps both a first name "John" and a last name "Jones".
     */
    void filter(String text) {
        ArrayList<User> temp = new ArrayList();
        User user;
        for (int i = 0; i < users_modelClassArrayList.size(); i++) {
            user = users_modelClassArrayList.get(i);
            if (user.getFirstName().toLowerCase().contains(text.toLowerCase())
                    || user.getLastName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(user);
            } else if (text.contains(user.getFirstName() + " ") || text.equals(user.getFirstName() + " " + user.getLastName())) {
                temp.add(user);
            }
        }
        // No match swaps in the no-search-match message; any match hides the label. The adapter's
        // list is then replaced by the matches.
        if (temp.size() == 0) {
            tv_friends_nodata.setVisibility(View.VISIBLE);
            tv_friends_nodata.setText("We din't find any match for your search here");
        } else
            tv_friends_nodata.setVisibility(View.GONE);

        //update recyclerview
        edit_adapter.updateList(temp);
    }

    /**
     * Joins the selected users' full names with commas and no space, so picks (A, B) and (C, D)
     * give "A B,C D"; validateAndCreateGroup uses the result as the group name.
     */
    void get_group_name() {
        stringBuilder = new StringBuilder();
        for (int q = 0; q < list_of_soeone.size(); q++) {
            User user = list_of_soeone.get(q);
            stringBuilder.append(user.getFirstName() + " " + user.getLastName());
            if (q != list_of_soeone.size() - 1)
                stringBuilder.append(",");
        }
    }

    /**
     * Creates a group chat named from the selected users, sending their ids; the reply comes back
     * through callback.
     */
    private void validateAndCreateGroup() {
        get_group_name();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < list_of_soeone.size(); i++) {
            list.add(list_of_soeone.get(i).getId());
        }
        // With no ids, an alert with the require_group_friends text is requested instead of a
        // create call.
        if (list.size() > 0) {
            showProgress();
            String group_name = stringBuilder.toString().trim();
            CreateChatParams chatParams = new CreateChatParams();
            chatParams.setName(group_name);
            chatParams.setGroup(true);
            chatParams.setActivity(this);
            chatParams.setIds(list);
            chatParams.setCallback(callback);
            ChatController.getInstance().createChat(chatParams);
        } else {
            showAlertMessage(ResourceUtils.getString(this, R.string.require_group_friends));
        }

    }

    /**
     * Handles the socket reply to a create-chat request, for both group and one-to-one chats, and
     * then opens the chat screen.
     */
    private ChatController.onSocketDataReceive<ServerResponse<Chat>> callback = new ChatController.onSocketDataReceive<ServerResponse<Chat>>() {
        @Override
        public void onChatResponse(ServerResponse<Chat> response) {
            // A null data object means creation failed; its message is passed to showAlertMessage
            // and the screen stays open.
            if (response.getData() != null) {
                // A chat that is not a duplicate gets its group name built and is added to App's
                // chat list; a duplicate only triggers the duplicate_group_error alert.
                if (!response.getData().isDuplicateChat()) {
                    response.getData().buildGroupName();
                    App.getInstance().addChat(response.getData());
                } else {
                    showAlertMessage(ResourceUtils.getString(NewGroupCreation_A.this, R.string.duplicate_group_error));
                }
                hideProgress();
                // In both cases, new or duplicate, the chat screen opens for the returned chat id
                // and other-user id, and this screen finishes.
                CollaboratingChatActivity.startForResultCollaborateActivity(NewGroupCreation_A.this, response.getData().getId(), response.getData().getOtherUserId());
                finish();
            } else {
                hideProgress();
                showAlertMessage(response.getMessage());
            }
        }
    };

    /**
     * Opens an existing one-to-one chat with the user if App's cached chat list has one; otherwise
     * asks ChatController to create one named after the user's first name.
     */
    public void createChat(User user) {
        Chat chatEntity = null;
        boolean isCreateNewChat = false;

        // Searches only chats of type "individual", ignoring case, for one whose user list
        // contains this user's id.
        if (ValidationUtils.isValidList(App.getInstance().getChatList())) {
            List<Chat> array = App.getInstance().getChatList();
            for (int i = 0; i < array.size(); i++) {
                Chat chatEntity1 = array.get(i);
                // isCreateNewChat is set once a match is found, and it stops both loops.
                if (chatEntity1.getType().equalsIgnoreCase("individual")) {
                    if (ValidationUtils.isValidList(chatEntity1.getUsers())) {
                        for (int j = 0; j < chatEntity1.getUsers().size(); j++) {
                            User childEntity = chatEntity1.getUsers().get(j);
                            if (user.getId() == childEntity.getId()) {
                                chatEntity = chatEntity1;
                                isCreateNewChat = true;
                                break;
                            }
                        }
                    }
                }
                if (isCreateNewChat)
                    break;
            }
        }

        // With no match, one id is sent with group set to false; the reply goes to the same
        // callback used for group chats.
        if (!isCreateNewChat) {
            List<Integer> list = new ArrayList<>();
            list.add(user.getId());
            showProgress();
            CreateChatParams chatParams = new CreateChatParams();
            chatParams.setName(user.getFirstName());
            chatParams.setGroup(false);
            chatParams.setActivity(this);
            chatParams.setIds(list);
            chatParams.setCallback(callback);
            ChatController.getInstance().createChat(chatParams);

        } else if (chatEntity != null) {
            CollaboratingChatActivity.startForResultCollaborateActivity(this, chatEntity.getId(), chatEntity.getOtherUserId());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the updated chat as JSON with RESULT_OK when a chat was being extended; in every
     * case the screen finishes.
     */
    public void tofinish() {
        if (mChatData != null) {
            Intent intent = new Intent();
            intent.putExtra("intent_data", new Gson().toJson(mChatData));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Converts each selected user into a UserInfo with id, role, names and image url, appends them
     * to the event's attendees, and calls the invite API.
     */
    private void callinviteParticipant() {
        for (int q = 0; q < list_of_soeone.size(); q++) {
            User user = list_of_soeone.get(q);
            UserInfo list = new UserInfo();
            list.setId(user.getId());
            list.setUserRole(user.getUserRole());
            list.setFirstName(user.getFirstName());
            list.setLastName(user.getLastName());
            list.setName(user.getName());
            list.setMediaUrl(user.getImageUrl());
            selectmemberlist.add(list);
        }
        eventModel.attendees.addAll(selectmemberlist);
        // Copies the event's own id into eventId before the model is sent as the request body.
        eventModel.setEventId(eventModel.getId());
        // The reply arrives through EventBus as API_REQ_INVITEPARTIPANT, where onDataRecive shows
        // a confirmation and finishes.
        mViewModel_event.callinviteParticipantAPI(eventModel);


    }
}
