/*
 * Shows the signed-in user's chat list in a RecyclerView hosted by a CollaborateListingFragment
 * parent, and keeps it current from three inputs: local broadcasts tagged with a "message_type",
 * EventBus RestServiceResponse events, and swipe-to-refresh. Most broadcast types call updateChat,
 * which loads App's shared chat list into the adapter and recomputes unread counts. Conversation
 * deletion, unfriending and successful API results instead ask the parent to reload. Both
 * receivers are registered in onResume and removed in onPause, so updates arrive only while the
 * fragment is resumed. Many methods call the parent directly, so it must come from the constructor
 * or from onRefresh before they run.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.ui.adapter.ContactsAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.FriendViewModel;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the view for FriendViewModel requests and as its own swipe-refresh listener, so
 * showProgress and hideProgress are reached from outside this class.
 */
public class MessangerChatsFragment extends Fragment implements BaseViewDrawer, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = MessangerChatsFragment.class.getSimpleName();
    /**
     * Points into the custom toast layout built in onCreateView; setting its text changes what the
     * next toast.show() displays.
     */
    TextView text;
    Toast toast;
    private CollaborateListingFragment collaborateListingFragment;
    private Chat mChatData;
    private int mPosition;
    private RecyclerView recyclerView;
    private TextView nothingFoundTv;
    private LinearLayoutManager mLayoutManager;
    /**
     * Scroll state refreshed on each downward scroll; pageNo is raised only while loading is
     * false, and loading is set back to true at the same moment.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private int pageNo = 1;
    private List<Chat> chatsList;
    private ContactsAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private boolean loading = true;
    private boolean isOtherTab = false;

    public MessangerChatsFragment() {
    }

    /**
     * The chat list and parent are kept by reference, not copied. Methods that call
     * collaborateListingFragment assume it was set here, so the no-argument constructor leaves
     * them without a parent until onRefresh takes it from the parent fragment.
     */
    public MessangerChatsFragment(CollaborateListingFragment collaborateListingFragment, List<Chat> chats, boolean isOtherTab) {
        this.chatsList = chats;
        this.collaborateListingFragment = collaborateListingFragment;
        this.isOtherTab = isOtherTab;
    }

    /**
     * Static, so one list is shared by every instance and outlives any single fragment; this class
     * only ever adds to it.
     */
    public static ArrayList<User> blocked_users = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_layout, container, false);
        // Runs before the toast is built, and already fills the adapter from the constructor's
        // list.
        intViews(rootView);
        LayoutInflater inflater1 = getLayoutInflater();
        View layout = inflater1.inflate(R.layout.custom_toast_layout, container, false);
        // One Toast is reused for every result message in onDataRecive, anchored to the bottom at
        // full width.
        toast = new Toast(getContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        text = (TextView) layout.findViewById(R.id.text);
        return rootView;
    }

    private void intViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        nothingFoundTv = rootView.findViewById(R.id.nothingFoundTv);
        // The Other tab reveals an extra view that the main tab leaves in its layout default.
        if (isOtherTab){
            rootView.findViewById(R.id.other_msg_tab).setVisibility(View.VISIBLE);
        }
        swipeLayout.setOnRefreshListener(this);
        // The override asks RecyclerView to lay out 300 extra pixels beyond the visible area, so
        // rows just off screen are ready before they scroll in.
        mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can reach the end of the list, so upward scrolls skip the
                // end-of-list check.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // True once the last adapter item is on screen: with 5 rows visible
                        // starting at position 15 of 20 items, 5 + 15 = 20 >= 20, so pageNo moves
                        // from 1 to 2.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            pageNo++;
                            loading = true;
                        }
                    }
                }
            }
        });

        // With the no-argument constructor chatsList is null, so the first call takes the "not a
        // valid list" branch.
        initAdapter(chatsList);
    }

    /**
     * Picks what is shown from the list state and creates the adapter on first use; later calls
     * only swap the data. Validity is decided by ValidationUtils.
     */
    public void initAdapter(List<Chat> list) {
        if (ValidationUtils.isValidList(list)) {
            // A valid but empty list hides both views on the Other tab, while on the main tab it
            // leaves their visibility unchanged.
            if (list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                nothingFoundTv.setVisibility(View.GONE);
            } else {
                if (isOtherTab){
                    recyclerView.setVisibility(View.GONE);
                    nothingFoundTv.setVisibility(View.GONE);
                }
            }
            if (adapter == null) {
                // The adapter keeps the list it is given; mode 1 and the click listener are fixed
                // for the fragment's lifetime.
                adapter = new ContactsAdapter(1, getActivity(), list);
                adapter.setOnAcceptDeclineClickListener(onAcceptDeclineClickListener);
                recyclerView.setAdapter(adapter);
                // This scan runs only when the adapter is first created, and walks the chatsList
                // field rather than the list argument.
                if (chatsList != null) {
                    for (int i = 0; i < chatsList.size(); i++) {
                        Chat chat = chatsList.get(i);
                        for (int j = 0; j < chat.getUsers().size(); j++) {
                            User user = chat.getUsers().get(j);
                            // For an individual chat with a non-zero blockedBy, each member other
                            // than the current user is added, so the same user can be added once
                            // per matching chat.
                            if (chat.getType().equals("individual")) {
                                if (chat.getBlockedBy() != 0) {
                                    if (user.getId() != PreferenceHelper.getInstance().getUser().getId())
                                        blocked_users.add(user);
                                }
                            }
                        }
                    }
                }
            } else {
                // Later calls hand the new list to the existing adapter and redraw every row.
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            // A list that fails validation hides the RecyclerView; only the main tab shows the
            // nothing-found text.
            if (isOtherTab){
                recyclerView.setVisibility(View.GONE);
                nothingFoundTv.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.GONE);
                nothingFoundTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView(View parent) {

    }

    /**
     * Handles accept or decline on an invite row by posting the chosen status for the other
     * participant and closing the dialog.
     */
    private View.OnClickListener onAcceptDeclineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must carry four tags: the dialog as its plain tag, plus the chat,
            // row position and status string under resource-id keys. An absent position tag fails
            // when it is unboxed to int.
            Dialog dialog = (Dialog) v.getTag();
            Chat model = (Chat) v.getTag(R.id.txtAcceptInvite);
            mChatData = model;
            mPosition = (int) v.getTag(R.layout.row_layout_invite);
            String requestStatus = (String) v.getTag(R.id.txtDeclineInvite);
            // Only the accept_request string turns messaging on locally; any other status leaves
            // canSendMessage as it was.
            if (getResources().getString(R.string.accept_request).equals(requestStatus)) {
                model.setCanSendMessage(true);
            }
            if (ValidationUtils.isValidList(model.getUserchats())) {
                // The first participant whose id differs from the current user's gets the request,
                // and the loop stops there, so only one update is sent per click.
                for (int i = 0; i < model.getUserchats().size(); i++) {
                    UserChats userChats = model.getUserchats().get(i);
                    int otherUserId = userChats.getUserId();
                    if (otherUserId != PreferenceHelper.getInstance().getUser().getId()) {
                        // A new view model is created on each click, with this fragment as the
                        // view that gets progress callbacks.
                        FriendViewModel viewModel = new FriendViewModel(MessangerChatsFragment.this);
                        viewModel.updateFriendRequestStatus(otherUserId, requestStatus);
                        break;
                    }
                }
            }
            // The dialog closes even when no other participant was found and nothing was sent.
            dialog.dismiss();
        }
    };

    /**
     * Reloads rows from App's shared chat list and recomputes the unread count from that same
     * list.
     */
    public void updateChat() {
        try {
            // A hidden list is shown again and the parent's empty state is hidden before any data
            // arrives.
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                collaborateListingFragment.showHideEmptyDataSet(false, 0);
            }
            if (adapter != null) {
                adapter.updateList(App.getInstance().getChatList());
                collaborateListingFragment.showHideEmptyDataSet(false, 0);
            }
            App.getInstance().setUnreadCount(App.getInstance().getChatList());

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Expects JSON with an int "userId" and a string "status"; a missing key throws JSONException,
     * which is logged and ignored.
     */
    public void updateUserStatus(String jsonString) {
        try {
            JSONObject res = new JSONObject(jsonString);
            int userId = res.getInt("userId");
            AppLog.d(TAG, "Socketuserstatus_Update" + jsonString);
            if (adapter != null) {
                adapter.updateUserStatus(res.getString("status"), userId);
            }
        } catch (Exception e) {
            AppLog.e(TAG, "Socket user goes offline" + e.getMessage(), e);
        }
    }

    /**
     * Marks each id in App's subscriber list as online. Users not in the list keep whatever status
     * they already had.
     */
    private void updateOnlineUserStatus() {
        try {
            AppLog.d(TAG, "EVENT_SUBSCRIBE ");
            List<Integer> list = App.getInstance().getSubscriberList();
            for (int i = 0; i < list.size(); i++) {
                int userId = list.get(i);
                if (adapter != null) {
                    adapter.updateUserStatus("online", userId);
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, "Socket user goes offline" + e.getMessage(), e);
        }
    }

    @Override
    public <T> void setDataInView(T data) throws ParseException {

    }

    /**
     * While the swipe spinner is showing, the parent's progress indicator is skipped so only one
     * indicator appears.
     */
    @Override
    public void showProgress() {
        if (!swipeLayout.isRefreshing())
            collaborateListingFragment.showProgress();
        enableDisableView(false);
    }

    @Override
    public void hideProgress() {
        if (!swipeLayout.isRefreshing())
            collaborateListingFragment.hideProgress();
        enableDisableView(true);
    }

    @Override
    public void enableDisableView(boolean enable) {
    }

    @Override
    public void showAlertMessage(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so broadcasts reach this fragment only while it
        // is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("MESSAGE_RECEIVER"));
        try {
            // EventBus throws if this object is already registered; that error is logged and
            // registration carries on.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Dispatches on the "message_type" extra. A missing type makes the switch throw, which the
     * outer catch logs, and unknown types are ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String type = intent.getStringExtra("message_type");
                String data = intent.getStringExtra("message");
                AppLog.d(TAG, "onReceive: "+new Gson().toJson(data));
                switch (type) {
                    case "update_drawer":
                        AppLog.d(TAG, "UPDATE_CHATS ");
                        updateChat();
                        break;
                    case "chatcreate":
                        try {
                            AppLog.d(TAG, "SOCKET_EVENT_CHAT_CREATE ");
                            updateChat();
                        } catch (Exception e) {
                            AppLog.e(TAG, "Socket user goes offline" + e.getMessage(), e);
                        }
                        break;
                    case "blockChat":
                        AppLog.d(TAG, "EVENT_BLOCK_CHAT ");
                        updateChat();
                        break;
                    case "unblockChat":
                        AppLog.d(TAG, "EVENT_UNBLOCK_CHAT ");
                        updateChat();
                        break;
                    case "roleGroupChange":
                        AppLog.d(TAG, "ROLEGROUPCHANGE ");
                        updateChat();
                        break;
                    case "deleteConversation":
                        // These cases ask the parent to reload rather than redrawing from App's
                        // cached list.
                        collaborateListingFragment.refreshList(false);
                        break;
                    case "userstatus":
                        AppLog.d(TAG, "EVENT_USER_STATUS ");
                        // The "message" extra is passed on as a JSON string.
                        updateUserStatus(data);
                        break;
                    case "subscribers":
                        AppLog.d(TAG, "EVENT_SUBSCRIBE ");
                        updateOnlineUserStatus();
                        break;
                    case "newfriendRequest":
                        AppLog.d(TAG, "EVENT_NEW_FRIEND_REQUEST ");
                        updateChat();
                        break;
                    case "unfriendUser":
                        collaborateListingFragment.refreshList(false);
                        break;
                    case "typingStatus":
                        AppLog.w(TAG, "EVENT_TYPING_STATUS");
                        // Needs a boolean "typingStatus" and a string "chatId"; "userId" is read
                        // only for group chats. Only the chat with the matching id is changed.
                        JSONObject jsonObject = new JSONObject(data);
                        Boolean isTyping = jsonObject.getBoolean("typingStatus");
                        String chatId = jsonObject.getString("chatId");
                        if (adapter != null) {
                            // Mark or clear typing on the matching chat only, then stop
                            for (Chat c : adapter.getList()) {
                                if (isTyping && c.getId().equals(chatId)) {
                                    c.setTyping(true);
                                    if (!c.isIndividualChat()) {
                                        // If no member has this id, the chat is still marked
                                        // typing but keeps its previous typing text.
                                        int userId = jsonObject.getInt("userId");
                                        for (User user : c.getUsers()) {
                                            if (user.getId() == userId) {
                                                c.setTypingString(user.getName() + " is typing...");
                                                break;
                                            }
                                        }
                                    } else {
                                        c.setTypingString("typing...");
                                    }
                                    break;
                                } else if (c.getId().equals(chatId)) {
                                    c.setTyping(false);
                                    break;
                                }
                            }

                            // Other chats keep their previous typing flag; the
                            // whole list is redrawn.
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case "messagedelete":
                        // Deleting a message only redraws from the cached list, unlike deleting a
                        // whole conversation.
                        updateChat();
                        break;
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onPause has already unregistered; LocalBroadcastManager ignores a receiver it
        // no longer holds.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * EventBus delivers this only while registered, that is between onResume and onPause.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse event) {
        // Ignore a response whose request code was already handled last
        if (App.getInstance().getInstanceTab().last_call == event.getRequestCode()) {
            return;
        } else {
            App.getInstance().getInstanceTab().last_call = event.getRequestCode();
        }
        try {
            // Each of the four follow and block branches shows the server's message on failure; on
            // a 200 it shows a fixed success text and reloads through onRefresh.
            if (event.getRequestCode() == ApiRequestConstant.API_REQ_BLOCK_USER) {
                AppLog.d(TAG, "API_REQ_BLOCK_USER: ");
                if (event.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse response = (ServerResponse) event.getBody();
                    text.setText("User blocked Successfully!");
                    toast.show();
                    onRefresh();
                } else {
                    text.setText(event.getResponseCodeMessage());
                    toast.show();

                }

            } else if (event.getRequestCode() == ApiRequestConstant.API_REQ_UNBLOCK_USER) {
                AppLog.d(TAG, "API_REQ_BLOCK_USER: ");
                if (event.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse response = (ServerResponse) event.getBody();
                    text.setText("User UnBlocked Successfully!");
                    toast.show();
                    onRefresh();
                } else {
                    text.setText(event.getResponseCodeMessage());
                    toast.show();
                }

            } else if (event.getRequestCode() == ApiRequestConstant.API_REQ_USER_UNFOLLOW) {
                if (event.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse response = (ServerResponse) event.getBody();
                    text.setText("User Unfollowed successfully!");
                    toast.show();
                    onRefresh();
                } else {
                    text.setText(event.getResponseCodeMessage());
                    toast.show();
                }

            } else if (event.getRequestCode() == ApiRequestConstant.API_REQ_USER_FOLLOW) {
                if (event.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse response = (ServerResponse) event.getBody();
                    text.setText("Follow request sent successfully!");
                    toast.show();
                    onRefresh();
                } else {
                    text.setText(event.getResponseCodeMessage());
                    toast.show();
                }

            } else if (event.getRequestCode() == ApiRequestConstant.API_REQ_REPORT_USER) {
                // The report and delete branches do not check the response code; they always show
                // success and refresh.
                text.setText("User Reported Successfully!");
                toast.show();
                onRefresh();

            } else if (event.getRequestCode() == ApiRequestConstant.API_REQ_REPORT_USER_GROUP) {
                text.setText("Group Reported Successfully!");
                toast.show();
                onRefresh();
            } else if (event.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_CHAT) {
                text.setText("Conversation Deleted Successfully!");
                toast.show();
                onRefresh();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Also called directly after successful API results, not only by the swipe gesture.
     */
    @Override
    public void onRefresh() {
        // Recovers the parent when the no-argument constructor left it unset. If none is found,
        // the spinner is stopped here, because no reload will follow.
        if (collaborateListingFragment == null && getParentFragment() instanceof CollaborateListingFragment) {
            collaborateListingFragment = (CollaborateListingFragment) getParentFragment();
        }
        if (collaborateListingFragment == null) {
            swipeLayout.setRefreshing(false);
            return;
        }
        // The reload is delegated to the parent, which then supplies the new list.
        collaborateListingFragment.refreshList(false);
    }
}
