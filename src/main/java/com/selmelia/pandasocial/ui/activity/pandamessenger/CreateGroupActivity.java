/*
 * Lets the user name a new group chat whose members were chosen on an earlier screen and passed in
 * as JSON. onCreate inflates the layout and calls initView, which wires the views and then
 * setDataInView to decode the members into list and show them in a four-column grid. Tapping the
 * floating button checks the name, then validateAndCreateGroup sends a group-chat request through
 * ChatController. The callback either caches the new chat or reports a duplicate, then opens the
 * chat screen and closes this one. showProgress and hideProgress bracket the request and toggle
 * input through enableDisableView.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.params.CreateChatParams;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.ui.adapter.GroupMemberAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreateGroupActivity extends BaseActivity implements BaseViewDrawer, View.OnClickListener {

    private static final String TAG = CreateGroupActivity.class.getSimpleName();
    private CustomEditText mEdtGroupName;
    private FloatingActionButton mFabAdd;
    private RecyclerView mRvListing;
    private LinearLayout mRlProgressbar;
    /**
     * Selected members decoded from the intent; set only in setDataInView and read by
     * validateAndCreateGroup to collect member ids.
     */
    private List<User> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the root's layout parameters are not applied here;
        // addLayoutToContainer then places the view in the base layout.
        View layoutView = inflater.inflate(R.layout.activity_create_group, null, true);
        addLayoutToContainer(layoutView);
        initView(layoutView);
    }

    @Override
    public String getActionTitle() {
        return ResourceUtils.getString(this, R.string.create_group);
    }


    @Override
    public void showProgress() {
        mRlProgressbar.setVisibility(View.VISIBLE);
        // Blocks the button and grid touches while a request is in flight, so the group cannot be
        // submitted twice.
        enableDisableView(false);
    }

    @Override
    public void hideProgress() {
        mRlProgressbar.setVisibility(View.GONE);
        enableDisableView(true);
    }

    /**
     * The data argument is ignored: the members always come from the "intent_data" extra, a JSON
     * array of User objects.
     */
    @Override
    public <T> void setDataInView(T data) {
        try {
            if (getIntent() != null && getIntent().getStringExtra("intent_data") != null) {
                String jsonList = getIntent().getStringExtra("intent_data");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type ArrayList<User> at
                // runtime, which Gson needs to build User elements.
                Type type = new TypeToken<ArrayList<User>>() {
                }.getType();
                if (ValidationUtils.isValidString(jsonList)) {
                    list = gson.fromJson(jsonList, type);
                    GroupMemberAdapter adapter = new GroupMemberAdapter(CreateGroupActivity.this, list);
                    mRvListing.setAdapter(adapter);
                } else {
                    // The extra is present but fails ValidationUtils.isValidString, so the same
                    // error page as a missing extra is shown.
                    displayErrorPage(2, "", "");
                }
            } else {
                displayErrorPage(2, "", "");
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
            displayErrorPage(2, "", "");
        }
    }

    @Override
    public void initView(View layoutView) {
        mRvListing = layoutView.findViewById(R.id.rvAddedMembersCreateGroup);
        mRvListing.setLayoutManager(new GridLayoutManager(this, 4));
        mRlProgressbar = layoutView.findViewById(R.id.rlProgressBar);
        mEdtGroupName = layoutView.findViewById(R.id.edtCreateGroup);

        mFabAdd = layoutView.findViewById(R.id.fabCreateGroup);
        mFabAdd.setOnClickListener(this);
        // Must run after mRvListing is assigned, since setDataInView sets its adapter.
        setDataInView(null);
    }

    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(findViewById(R.id.RlRootCreateGroup), message,this);
    }

    @Override
    public void onRetryClickEvent() {

    }

    /**
     * Read by the touch listener at touch time, so the listener installed by the latest
     * enableDisableView call always sees the current state.
     */
    private boolean isEnable = false;

    @Override
    public void enableDisableView(boolean enable) {
        isEnable = enable;
        mFabAdd.setEnabled(enable);
        mRvListing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so grid touches are swallowed while disabled
                // and pass through normally when enabled.
                return !isEnable;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        /**
         * Take appropriate action for each action item click.
         */
        switch (item.getItemId()) {
            /**
             * Respond to the action bar's Up/Home button
             */
            case android.R.id.home:
                onBackPressed();
                break;

            default:
        }

        // Home is handled by onBackPressed, yet the result still comes from the superclass rather
        // than returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabCreateGroup:
                // The group name is trimmed first, so a name made only of spaces is treated as
                // missing and the request is never started.
                if (ValidationUtils.isValidString(Objects.requireNonNull(mEdtGroupName.getText()).toString().trim())) {
                    validateAndCreateGroup();
                } else {
                    showAlertMessage(ResourceUtils.getString(this, R.string.require_group_name));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires list to be filled by setDataInView; each member's id is copied in order into the
     * request.
     */
    private void validateAndCreateGroup() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.get(i).getId());
        }
        // With an empty member list no request is sent and the user is asked to add friends
        // instead.
        if (ids.size() > 0) {
            showProgress();
            String title = mEdtGroupName.getText().toString().trim();
            CreateChatParams params = new CreateChatParams();
            params.setName(title);
            // Marks the request as a group chat; the title is the trimmed name checked in onClick.
            params.setGroup(true);
            params.setActivity(CreateGroupActivity.this);
            params.setIds(ids);
            // Results arrive in callback, which also calls hideProgress.
            params.setCallback(callback);
            ChatController.getInstance().createChat(params);

        } else {
            showAlertMessage(ResourceUtils.getString(this, R.string.require_group_friends));
        }
    }


    private ChatController.onSocketDataReceive<ServerResponse<Chat>> callback = new ChatController.onSocketDataReceive<ServerResponse<Chat>>() {
        @Override
        public void onChatResponse(ServerResponse<Chat> body) {
            if (body.getData() != null) {
                // A new chat gets its display name built and is added to the app-wide chat cache;
                // a duplicate is not added again but only reported.
                if (!body.getData().isDuplicateChat()) {
                    body.getData().buildGroupName();
                    App.getInstance().addChat(body.getData());
                } else {
                    showAlertMessage(ResourceUtils.getString(CreateGroupActivity.this, R.string.duplicate_group_error));
                }
                hideProgress();
                // Reached for both new and duplicate chats, so the user lands in the chat screen
                // either way and this screen is finished.
                CollaboratingChatActivity.startForResultCollaborateActivity(CreateGroupActivity.this, body.getData().getId(), body.getData().getOtherUserId());
                finish();
            } else {
                // No chat data means failure; the server's message is shown and the form is
                // re-enabled for another attempt.
                hideProgress();
                showAlertMessage(body.getMessage());
            }
        }
    };

}
