/*
 * Shows a group chat's name, creator, creation date and remaining members, and lets the name be
 * changed. startActivity passes a chat id; initView finds the cached chat by that id, shows
 * progress and requests full chat details through ChatController. The callback hops to the UI
 * thread and, on HTTP 200, hands the chat to setDataInView, which fills the header, removes the
 * creator from the member list and attaches the rename handler. mChatData, the cached chat,
 * supplies the creator id and date, while the fetched chat supplies the name and members.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.adapter.GroupMemberAdapter;
import com.selmelia.pandasocial.ui.base.BaseActivity;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.Enums;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;

import io.socket.client.Ack;

import java.util.List;

public class GroupInfoActivity extends BaseActivity implements BaseViewDrawer {

    private static final String TAG = GroupInfoActivity.class.getSimpleName();
    private SocketClient mSocketClient;
    private RecyclerView mRvMembers;
    private LinearLayout mRlProgress;
    private CustomTextView mTxtCreatedDate, tv_grpname;
    private CustomTextView mTxtAdminName;
    private AppCompatImageView iv_grpnameedt;
    /**
     * The chat found in the app cache by the id from the intent; setDataInView reads its user id
     * and creation date.
     */
    private Chat mChatData;

    /**
     * The string passed is the chat id; initView reads it back with getSerializableExtra, which
     * works because String is Serializable.
     */
    public static void startActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("intent_data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layoutView = inflater.inflate(R.layout.activity_group_member, null, true);
        addLayoutToContainer(layoutView);
        initView(layoutView);
    }

    @Override
    public String getActionTitle() {
        return "";
    }

    @Override
    public void showProgress() {
        mRlProgress.setVisibility(View.VISIBLE);
        enableDisableView(false);

    }

    @Override
    public void hideProgress() {
        mRlProgress.setVisibility(View.GONE);
        enableDisableView(true);

    }

    @Override
    public <T> void setDataInView(T data) {
        // Expects the Chat delivered by callback; buildGroupName runs before getName so the
        // displayed name is the built one.
        final Chat chat = (Chat) data;
        AppLog.d(TAG,new Gson().toJson(chat));
        chat.buildGroupName();

        setActionBarTitle(ResourceUtils.getString(this, R.string.group));
        tv_grpname.setText(chat.getName());
        List<User> list = chat.getUsers();
        for (int i = 0; i < list.size(); i++) {
            AppLog.d(TAG, "Creater Id " + mChatData.getCreatorId());
            User user = list.get(i);
            AppLog.d(TAG, "user Id " + user.getId());
            // Only the member whose id equals mChatData's user id fills the "created by" fields;
            // every other member is skipped.
            if (user.getId() != mChatData.getUserId()) {
                AppLog.d(TAG, "Creater Id null");
                continue;
            }
            // The creator is labelled "you" when the id matches the logged-in user from
            // PreferenceHelper, otherwise by first and last name.
            if (user.getId() == PreferenceHelper.getInstance().getUser().getId()) {
                mTxtAdminName.setText(ResourceUtils.getString(this, R.string.you));
            } else {
                mTxtAdminName.setText(getResources().getString(R.string.user_name, user.getFirstName(), user.getLastName()));
            }
            // The stored date is converted from the DB format to month/day/year for display.
            mTxtCreatedDate.setText(DateTimeUtils.changeDateFormate(mChatData.getCreatedAt(), Enums.DATE_TIME_FORMAT.DB_FORMAT, Enums.DATE_TIME_FORMAT.MM_DD_YYYY));
            // Removing the creator before attaching the adapter keeps that user out of the member
            // list; the break stops iteration straight after the removal, so indexes never shift
            // under the loop.
            list.remove(i);
            break;
        }
        mRvMembers.setAdapter(new GroupMemberAdapter(this, list));

        iv_grpnameedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialogUtils.showChangeGroupNameDialog(GroupInfoActivity.this, chat.getName(), new AlertDialogUtils.GrouoNameCallBack() {
                    @Override
                    public void getName(String name) {
                        // Length limits are inclusive: "A" (1 character) is rejected with a toast,
                        // "Team" (4) is accepted, as are names up to 25 characters.
                        if (name.length() >= 2 && name.length() <= 25) {
                            chat.setName(name);
                            // The ack callback is empty, so the local chat, the cached chat and
                            // the title below are updated at once without waiting for the server's
                            // reply.
                            mSocketClient.changeChatName(chat, new Ack() {
                                @Override
                                public void call(Object... args) {
                                }
                            });
                            // Keeps the app-wide cached chat in step with the new name so other
                            // screens reading the cache see it.
                            App.getInstance().getChatByID(chat.getId()).setName(chat.getName());
                            tv_grpname.setText(chat.getName());

                        } else {
                            AlertDialogUtils.showToast(GroupInfoActivity.this, ResourceUtils.getString(GroupInfoActivity.this, R.string.require_group_name));
                        }
                    }
                });
            }
        });

    }

    @Override
    public void initView(View layoutView) {
        mSocketClient = App.getInstance().getSocketClient();
        mRlProgress = layoutView.findViewById(R.id.rlProgressBar);
        mTxtAdminName = layoutView.findViewById(R.id.txtCreatedByName);
        tv_grpname = layoutView.findViewById(R.id.tv_groupname);
        mTxtCreatedDate = layoutView.findViewById(R.id.txtCreatedDate);
        mRvMembers = layoutView.findViewById(R.id.rvMembers);
        iv_grpnameedt = layoutView.findViewById(R.id.iv_grpnameedt);
        mRvMembers.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().getSerializableExtra("intent_data") != null) {
            mChatData = App.getInstance().getChatByID((String) getIntent().getSerializableExtra("intent_data"));
            // Progress stays visible until callback calls hideProgress, whatever the response
            // code.
            showProgress();
            getViewDataFromSocket(mChatData.getId());
        } else {
            showAlertMessage(ResourceUtils.getString(this, R.string.something_went));
            // Without a chat id nothing is fetched; a message and the error page are shown
            // instead.
            displayErrorPage(2, "", "");
        }
    }

    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(findViewById(R.id.rlGroupMember), message,this);
    }

    @Override
    public void onRetryClickEvent() {

    }

    @Override
    public boolean hasDrawer() {
        return false;
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Code to enable disable view
     *
     * @param enable true if want to enable and false if want to disable
     */
    @Override
    public void enableDisableView(final boolean enable) {
        // The listener captures this call's enable value; each call installs a new listener, so
        // the most recent call decides whether member-list touches are swallowed.
        mRvMembers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });

    }

    private void getViewDataFromSocket(String chatId) {

        ChatController.getInstance().viewChat(chatId, callback);
    }

    ChatController.onSocketDataReceive<RestServiceResponse<ServerResponse<Chat>>> callback = new ChatController.onSocketDataReceive<RestServiceResponse<ServerResponse<Chat>>>() {
        @Override
        public void onChatResponse(final RestServiceResponse<ServerResponse<Chat>> data) {
            // Socket responses may arrive off the main thread, so view updates are posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only HTTP 200 fills the screen; any other code shows the response message
                    // and leaves the views empty.
                    if (data.getResponseCode() == 200) {
                        GroupInfoActivity.this.setDataInView(data.getBody().getData());
                    } else {
                        showAlertMessage(data.getResponseCodeMessage());
                    }
                    GroupInfoActivity.this.hideProgress();
                }
            });
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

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
                break;
        }


        // Returns false even after handling Home, so selection also continues past this method.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
