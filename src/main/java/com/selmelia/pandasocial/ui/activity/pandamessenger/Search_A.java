/*
 * Lets the user pick a person either to open a direct chat with or, when a chat arrives as JSON in
 * the "intent_data" extra, to add to that group chat. Friends come from the App cache and are
 * filtered locally as the user types, while non-empty text also triggers a remote search whose
 * result returns through setDataInView and fills a second list of other users. Both lists drop
 * anyone already in the group and are sorted by first name. Group additions go over the socket
 * with an acknowledgement handled on the UI thread, and the updated chat is handed back as the
 * activity result on exit.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.params.CreateChatParams;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.adapter.postadapter.Edit_Adapter;
import com.selmelia.pandasocial.ui.base.BaseView;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.MessangerChatsFragment;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.viewmodel.InviteViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_A extends AppCompatActivity
        implements BaseView {

    /**
     * rc_friends shows the filtered friends and rc_others shows remote search results that are not
     * friends.
     */
    RecyclerView rc_friends, rc_others;

    EditText et_search;
    LinearLayout li_others_users;
    /**
     * Most recent remote search result, after friends and group members are removed from it.
     */
    List<User> list;
    HorizontalScrollView hsv;
    Edit_Adapter edit_adapter;
    TextView tv_friends_nodata, tv_others_nodata, tv_done;

    /**
     * Assigned only in group mode, when the intent carries chat data, and used only on that path.
     */
    private SocketClient mSocketClient;

    @Inject
    RestClient mRestClient;

    private InviteViewModel mViewModel;

    /**
     * Full friend list that filter() searches; the friend adapter is given the filtered subset.
     */
    List<User> users_modelClassArrayList = new ArrayList<>();
    /**
     * Holds the same list reference as list after the last valid search, so the empty-result label
     * can be decided later when a search returns nothing valid.
     */
    List<User> user_serched_from_others_hsp = new ArrayList<User>();

    /**
     * Non-null means group-add mode: clicks add users to this chat instead of opening a direct
     * chat.
     */
    Chat mChatData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_);

        // Clears these static flags on NewGroupCreation_A before this screen runs.
        NewGroupCreation_A.comingfrom_group_members = false;
        NewGroupCreation_A.comingfrom_groups = false;
        NewGroupCreation_A.comingfrom_event = false;
        NewGroupCreation_A.isprivate = false;
        // Injection must come before loadFriendsAPI(), which calls mRestClient.
        App.getInstance().component().inject(this);
        mViewModel = new InviteViewModel(this);

        rc_others = findViewById(R.id.rc_others);
        li_others_users = findViewById(R.id.li_others_users);
        // The other-users section stays hidden until a remote search returns a valid list.
        li_others_users.setVisibility(View.INVISIBLE);
        rc_others.setVisibility(View.INVISIBLE);
        hsv = findViewById(R.id.hsv);

        tv_done = findViewById(R.id.tv_done);
        rc_friends = findViewById(R.id.rc_friends);
        rc_friends.setLayoutManager(new LinearLayoutManager(this));
        rc_friends.setHasFixedSize(true);
        tv_friends_nodata = findViewById(R.id.tv_friends_nodata);
        tv_others_nodata = findViewById(R.id.tv_others_nodata);


        // An absent or empty "intent_data" extra keeps mChatData null, so the screen runs in
        // direct-chat mode.
        if(getIntent().getExtras() != null) {
            String chatData = (getIntent().getExtras().getString("intent_data",""));
            if(!chatData.isEmpty()) {
                Gson gson = new Gson();
                mChatData = gson.fromJson(chatData, Chat.class);
                mSocketClient = App.getInstance().getSocketClient();
            }
        }

        loadFriendsAPI();

        if(mChatData != null)
        {
            // Excludes users already in the group by id, so with members 4 and 9, friends 3, 4 and
            // 9 leave only 3; Collectors.toList builds a new list, which replaces the field.
            List<Integer> userIds = mChatData.getUsers().stream().map(User::getId).collect(Collectors.toList());
            users_modelClassArrayList = users_modelClassArrayList.stream()
                    .filter(user -> !userIds.contains(user.getId()))
                    .collect(Collectors.toList());
        }

        // remove blocked users from the friend list
        for (int i = 0; i< MessangerChatsFragment.blocked_users.size(); i++)
        {
            // Compares by id, so a blocked user is removed even when its User object differs from
            // the friend entry.
            User blockuser=MessangerChatsFragment.blocked_users.get(i);
            for (int j = 0; j < users_modelClassArrayList.size(); j++) {
                User modelofall= users_modelClassArrayList.get(j);
                if (blockuser.getId()==modelofall.getId())
                {
                    users_modelClassArrayList.remove(modelofall);
                }
            }
        }
        // Sorts case-insensitively by first name, so "bob" comes before "Carl".
        Collections.sort(users_modelClassArrayList, new Comparator<User>() {
            @Override
            public int compare(User s1, User s2) {
                return s1.getFirstName().toLowerCase().compareTo(s2.getFirstName().toLowerCase());
            }
        });

        // The adapter is given the friend list now; filter() later swaps in subsets through
        // updateList.
        edit_adapter = new Edit_Adapter(App.getContext(), "Search_a", users_modelClassArrayList, new OnAdapterClickListner() {
            @Override
            public void OnClickListner(int position, Object object, View view) {
                User users_modelClass = (User) object;

                // Direct-chat mode opens an existing individual chat or creates a new one.
                if(mChatData==null)
                    createChat(users_modelClass);

                else
                {
                    AlertDialogUtils.showDialogWithYesNoButton(Search_A.this, "Do you want to add this user in group?", ResourceUtils.getString(Search_A.this, R.string.yes), ResourceUtils.getString(Search_A.this, R.string.no), new AlertDialogUtils.PositiveNegativeCallback() {
                        @Override
                        public void onPositiveClick() {
                            // The acknowledgement runs off the UI thread, so all view work below
                            // is posted with runOnUiThread.
                            mSocketClient.addUsertoGroup(users_modelClass.getId(), mChatData.getId(), new Ack() {
                                @Override
                                public void call(Object... args) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject object = (JSONObject) args[0];
                                                // Only status 200 updates state; any other status,
                                                // or a parse error caught below, leaves the chat and
                                                // the lists unchanged.
                                                if (object.getInt("statusCode") == 200) {
                                                    // set custom toast
                                                    Toast toast = new Toast(App.getContext());
                                                    // The toast layout is inflated with a root looked up
                                                    // from the clicked row view.
                                                    View inflateView = getLayoutInflater().inflate(R.layout.custom_toast_layout, (LinearLayout) view.findViewById(R.id.toast_layout_root));

                                                    //set gravity of toast instance
                                                    toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                                                    //set toast duration
                                                    toast.setDuration(Toast.LENGTH_LONG);
                                                    //setting view
                                                    toast.setView(inflateView);
                                                    //set the text which you want to display

                                                    TextView text = inflateView.findViewById(R.id.text);
                                                    text.setText("User Added to group Successfully !");

                                                    //display toast
                                                    toast.show();

                                                    // Add userchat
                                                    String userChatData = object.getJSONObject("body").getJSONObject("data").toString();
                                                    // The server returns the new membership under
                                                    // body.data; adding it and the user to mChatData
                                                    // lets tofinish return the updated chat.
                                                    UserChats userChat = new Gson().fromJson(userChatData, UserChats.class);
                                                    mChatData.getUserchats().add(userChat);
                                                    mChatData.getUsers().add(users_modelClass);

                                                    // Removing the user from the friend source, then
                                                    // reapplying the current search text, hides them
                                                    // without clearing the user's query.
                                                    if (users_modelClassArrayList.contains(users_modelClass))
                                                        users_modelClassArrayList.remove(users_modelClass);
                                                    filter(et_search.getText().toString());
                                                    edit_adapter.notifyDataSetChanged();
                                                }

                                            } catch (Exception e) {
                                                AppLog.e("TAG", e.getMessage(), e);
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });

                }
            }
        });

        // While offline, loadFriendsAPI loads nothing and the list stays empty, so the no-data
        // label shows.
        if (users_modelClassArrayList.size() == 0) {
            tv_friends_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_friends_nodata.setVisibility(View.GONE);
        }
        rc_friends.setAdapter(edit_adapter);

        // et_search is first found here, after the adapter callbacks that read it; those callbacks
        // run only on later clicks.
        et_search = findViewById(R.id.et_search);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remote search runs only for non-empty text, but the local filter always
                // runs, so clearing the box restores every friend.
                if (s.length() > 0) {
                    searchCall(et_search.getText().toString());
                }
                filter(et_search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tofinish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        tofinish();
    }

    /**
     * In group mode the possibly changed chat goes back as JSON under "intent_data" with
     * RESULT_OK; in direct-chat mode no result is set.
     */
    public void tofinish() {
        if(mChatData!=null) {
            Intent intent = new Intent();
            intent.putExtra("intent_data", new Gson().toJson(mChatData));
            setResult(RESULT_OK, intent);
        }
        finish();

    }

    @Override
    public <T> void setDataInView(T data) {

        // Unchecked cast: data must be a List of User.
        list = (List<User>) data;
        if (ValidationUtils.isValidList(list)) {
            li_others_users.setVisibility(View.VISIBLE);
            rc_others.setVisibility(View.VISIBLE);
            rc_others.setLayoutManager(new LinearLayoutManager(App.getContext()));

            // Drops search hits that are already friends so a person does not appear in both
            // lists; after a removal, i-- rechecks the element that shifted in. Example: for
            // [A(1), B(2), C(3)] with friend id 2, B is removed at i=1 and the loop continues with
            // C at index 1.
            for (int i = 0; i < list.size(); i++) {
                User users_modelClass = list.get(i);
                for (int j = 0; j < users_modelClassArrayList.size(); j++) {
                    if (users_modelClassArrayList.get(j).getId() == users_modelClass.getId()) {
                        list.remove(i);
                        // recheck the element that moved into this index
                        i--;
                        break;
                    }
                }
            }
            // Same group-member exclusion as for friends; the stream builds a new list that
            // replaces list.
            if(mChatData != null)
            {
                List<Integer> userIds = mChatData.getUsers().stream().map(User::getId).collect(Collectors.toList());
                list = list.stream()
                        .filter(user -> !userIds.contains(user.getId()))
                        .collect(Collectors.toList());
            }

            // The empty-result label is decided before sorting; sorting does not change the count.
            user_serched_from_others_hsp = list;
            if (user_serched_from_others_hsp.size() == 0) {
                tv_others_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_others_nodata.setVisibility(View.GONE);
            }

            Collections.sort(list, new Comparator<User>() {
                @Override
                public int compare(User s1, User s2) {
                    return s1.getFirstName().toLowerCase().compareTo(s2.getFirstName().toLowerCase());
                }
            });

            // Each valid search builds a fresh adapter bound to the current list.
            rc_others.setAdapter(new Edit_Adapter(App.getContext(), "Search_a", list, new OnAdapterClickListner() {
                @Override
                public void OnClickListner(int position, Object object, View view) {
                    User users_modelClass = (User) object;
                    // Outside group mode, tapping a non-friend opens the chat screen with the
                    // user's id and JSON, without creating a chat here.
                    if(mChatData == null)
                    {
                        Intent intent = new Intent(Search_A.this, CollaboratingChatActivity.class);
                        intent.putExtra("User_id_hsp_user",users_modelClass.getId());
                        intent.putExtra("userInfo",new Gson().toJson(users_modelClass));
                        startActivity(intent);
                    }

                    else {
                        AlertDialogUtils.showDialogWithYesNoButton(Search_A.this, "Do you want to add this user in group?", ResourceUtils.getString(Search_A.this, R.string.yes), ResourceUtils.getString(Search_A.this, R.string.no), new AlertDialogUtils.PositiveNegativeCallback() {
                            @Override
                            public void onPositiveClick() {
                                mSocketClient.addUsertoGroup(users_modelClass.getId(), mChatData.getId(), new Ack() {
                                    @Override
                                    public void call(Object... args) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    JSONObject object = (JSONObject) args[0];
                                                    if (object.getInt("statusCode") == 200) {
                                                        // set custom toast
                                                        Toast toast = new Toast(App.getContext());
                                                        View inflateView = getLayoutInflater().inflate(R.layout.custom_toast_layout, (LinearLayout) view.findViewById(R.id.toast_layout_root));

                                                        //set gravity of toast instance
                                                        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                                                        //set toast duration
                                                        toast.setDuration(Toast.LENGTH_LONG);
                                                        //setting view
                                                        toast.setView(inflateView);
                                                        //set the text which you want to display

                                                        TextView text = inflateView.findViewById(R.id.text);
                                                        text.setText("User Added to group Successfully !");

                                                        //display toast
                                                        toast.show();

                                                        // Add userchat
                                                        String userChatData = object.getJSONObject("body").getJSONObject("data").toString();
                                                        UserChats userChat = new Gson().fromJson(userChatData, UserChats.class);
                                                        mChatData.getUserchats().add(userChat);
                                                        mChatData.getUsers().add(users_modelClass);

                                                        // Removes the added user from the search results and
                                                        // re-sorts before refreshing the adapter.
                                                        if (list.contains(users_modelClass))
                                                            list.remove(users_modelClass);
                                                        Collections.sort(list, new Comparator<User>() {
                                                            @Override
                                                            public int compare(User s1, User s2) {
                                                                return s1.getFirstName().toLowerCase().compareTo(s2.getFirstName().toLowerCase());
                                                            }
                                                        });
                                                        rc_others.getAdapter().notifyDataSetChanged();
                                                    }

                                                } catch (Exception e) {
                                                    AppLog.e("TAG", e.getMessage(), e);
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                    }

                }
            }));
        } else {
            // With no valid result the section is hidden, and the empty label reflects the
            // previous valid result's size.
            li_others_users.setVisibility(View.INVISIBLE);
            rc_others.setVisibility(View.INVISIBLE);
            if (user_serched_from_others_hsp.size() == 0) {
                tv_others_nodata.setVisibility(View.VISIBLE);
            } else {
                tv_others_nodata.setVisibility(View.GONE);
            }
            Collections.sort(list, new Comparator<User>() {
                @Override
                public int compare(User s1, User s2) {
                    return s1.getFirstName().toLowerCase().compareTo(s2.getFirstName().toLowerCase());
                }
            });
            // Only refreshes when an earlier valid search has set an adapter.
            if (rc_others.getAdapter() != null) {
                rc_others.getAdapter().notifyDataSetChanged();
            }
        }

        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription lasts only while resumed, so responses that arrive while paused are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDataRecive(RestServiceResponse event) {
        // Passes REST responses to the view model; any exception it throws is swallowed.
        try {
            // my api response listener
            mViewModel.getDataFromApi(event);
        } catch (Exception ex) {

        }
    }

    /*data fetching from api to get search data from other hspp users*/
    private void searchCall(String strquery) {
        mViewModel.callAPI(strquery);
    }

    /* start for all friends and added friends search data  */
    private void loadFriendsAPI() {
        // Skipped entirely when there is no connection, leaving the friend list as it was.
        try {
            if (ValidationUtils.checkInternetConnection(this)) {
                // Shows the App's cached friends at once; the network call below refreshes that
                // cache.
                users_modelClassArrayList = App.getInstance().getFriendList();
                if (users_modelClassArrayList.size() == 0) {
                    tv_friends_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_friends_nodata.setVisibility(View.GONE);
                }

                Collections.sort(users_modelClassArrayList, new Comparator<User>() {
                    @Override
                    public int compare(User s1, User s2) {
                        return s1.getFirstName().toLowerCase().compareTo(s2.getFirstName().toLowerCase());
                    }
                });
                // From onCreate the adapter is not set yet, so this refresh happens only on later
                // calls.
                if (rc_friends.getAdapter() != null) {
                    rc_friends.getAdapter().notifyDataSetChanged();
                }


                // On a 200 response with a valid list the result is stored in App only; this
                // screen's list is not reassigned here.
                mRestClient.getFriends().enqueue(new Callback<ServerResponse<List<User>>>() {
                    @Override
                    public void onResponse(Call<ServerResponse<List<User>>> call, Response<ServerResponse<List<User>>> response) {
                        try {
                            if (response.code() == 200) {
                                if(ValidationUtils.isValidList(response.body().getData())) {
                                    App.getInstance().addFriendList(response.body().getData());
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<List<User>>> call, Throwable t) {

                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Rebuilds the visible friend subset from users_modelClassArrayList for the given text.
     */
    void filter(String text) {
        ArrayList<User> temp = new ArrayList();
        for (User d : users_modelClassArrayList) {
            // First match rule: first or last name contains the text, ignoring case; empty text
            // matches every friend.
            if (d.getFirstName().toLowerCase().contains(text.toLowerCase()) || d.getLastName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
            else if(text.contains(d.getFirstName()+" ") || text.equals(d.getFirstName()+" "+d.getLastName())) {
                temp.add(d);
            }
        }
        //update recyclerview
        if (temp.size() == 0) {
            tv_friends_nodata.setVisibility(View.VISIBLE);
            tv_friends_nodata.setText("We din't find any match for your search here");
        } else {
            tv_friends_nodata.setVisibility(View.GONE);
        }
        edit_adapter.updateList(temp);
    }

    /**
     * Receives the result of createChat's request; a response without data shows the server
     * message.
     */
    private ChatController.onSocketDataReceive<ServerResponse<Chat>> callback = new ChatController.onSocketDataReceive<ServerResponse<Chat>>() {
        @Override
        public void onChatResponse(ServerResponse<Chat> response) {
            if( response.getData() != null) {
                // A duplicate is reported but not cached; in both cases the chat is opened and
                // this screen finishes.
                if (response.getData().isDuplicateChat()) {
                    showAlertMessage(ResourceUtils.getString(Search_A.this, R.string.duplicate_group_error));
                } else {
                    // Trigger Event For add chat
                    response.getData().buildGroupName();
                    App.getInstance().addChat(response.getData());
                }
                hideProgress();
                CollaboratingChatActivity.startForResultCollaborateActivity(Search_A.this,response.getData().getId(),response.getData().getOtherUserId());
                finish();

            }else
            {
                hideProgress();
                showAlertMessage(response.getMessage());
            }
        }
    };

    /**
     * Looks for an existing individual chat with this user before asking the server to create one.
     */
    public void createChat(User userRef) {
        boolean isNewChat = true;
        Chat newChat = null;

        if (ValidationUtils.isValidList(App.getInstance().getChatList())) {
            List<Chat> chats = App.getInstance().getChatList();
            for (int i = 0; i < chats.size(); i++) {
                newChat = chats.get(i);
                // Group chats are skipped even if the user is a member, since only a one-to-one
                // chat counts.
                if (newChat.getType().equalsIgnoreCase("individual")) {
                    if (ValidationUtils.isValidList(newChat.getUsers())) {
                        for (int j = 0; j < newChat.getUsers().size(); j++) {
                            if (userRef.getId() == newChat.getUsers().get(j).getId()) {
                                isNewChat = false;
                                break;
                            }
                        }
                    }
                }
                if (!isNewChat)
                    break;
            }
        }

        // A new chat is created with only this user's id, named after their first name and flagged
        // as not a group; the result arrives in callback.
        if (isNewChat) {
            ArrayList<Integer> userId = new ArrayList<>();
            userId.add(userRef.getId());
            showProgress();
            // Trigger Event For add chat
            CreateChatParams params = new CreateChatParams();
            params.setName(userRef.getFirstName());
            params.setGroup(false);
            params.setActivity(this);
            params.setIds(userId);
            params.setCallback(callback);
            ChatController.getInstance().createChat(params);
        } else {
            // Opens the found chat directly without a server request and closes this screen.
            if (newChat != null) {
                CollaboratingChatActivity.startForResultCollaborateActivity(Search_A.this,newChat.getId(),newChat.getOtherUserId());
                finish();
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void enableDisableView(boolean isEnable) {

    }

    /**
     * This method and the other BaseView methods below have empty bodies, so their calls above
     * show nothing.
     */
    @Override
    public void showAlertMessage(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
