/*
 * A single chat screen, for one-to-one or group chats, that loads one conversation over the socket
 * and shows its messages in a list anchored to the bottom. It sends text and media with optimistic
 * local entries, supports swipe-to-reply, @mentions in groups and typing indicators, and offers
 * accept, block, unblock and delete actions for pending or blocked contacts. initView reads the
 * intent and calls getViewDataFromSocket. That call's callback stores mChatData, and setDataInView
 * builds the ChatMessageAdapter. Live socket events arrive through the "MESSAGE_RECEIVER" local
 * broadcast, registered in onCreate, while REST results arrive over EventBus only between onResume
 * and onPause. mChatData, chatid and mAdapter are shared by every handler, and most handlers
 * dereference mChatData, so they run only usefully after a chat has loaded.
 */
package com.selmelia.pandasocial.ui.activity.pandamessenger;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.callback.OnInputSendKeyClickListener;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.EmojiKeyboardView;
import com.selmelia.pandasocial.custom.EndlessInverseRecyclerOnScrollListener;
import com.selmelia.pandasocial.custom.mentions.MentionEditText;
import com.selmelia.pandasocial.custom.mentions.model.Range;
import com.selmelia.pandasocial.model.Friend;
import com.selmelia.pandasocial.model.FriendRequestResponse;
import com.selmelia.pandasocial.model.MetaData;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.params.FilesMeta;
import com.selmelia.pandasocial.rest.ProgressRequestBody;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.socket.ChatController;
import com.selmelia.pandasocial.socket.NotificationController;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.adapter.ChatMessageAdapter;
import com.selmelia.pandasocial.ui.adapter.OnAdapterClickListner;
import com.selmelia.pandasocial.ui.adapter.OnFragmentCallBack;
import com.selmelia.pandasocial.ui.adapter.On_fragment_callback_for_group;
import com.selmelia.pandasocial.ui.base.BaseActivityChat;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Chat_Info_F;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.NewGroupCreation_A;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.groupusers_Adapter;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel;
import com.selmelia.pandasocial.ui.viewmodel.InviteViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.HeaderItemDecoration;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.SwipeReply;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import io.socket.client.Ack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, send-key listener, permission callback, image-picker
 * listener and TextWatcher for the message field, so those callbacks all land in the methods
 * below.
 */
public class CollaboratingChatActivity extends BaseActivityChat implements BaseViewDrawer, View.OnClickListener, OnInputSendKeyClickListener, PermissionUtils.OnPermissionGrantCallback, ImagePickerDialog.ImagePickerListener, TextWatcher {

    private static final String TAG = CollaboratingChatActivity.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult by startForResultCollaborateActivity; callers
     * can match it in their own onActivityResult.
     */
    public static final int ACTIVITY_RESULT_CODE = 222;

    @Inject
    ServiceHelper mHelper;
    @Inject
    RestClient mRestClient;

    private CustomTextView mTxtNoDataFound;
    private RecyclerView mRvListing;
    private LinearLayoutManager manager;
    private LinearLayout mRvProgressbar;
    private Chat mChatData;
    private String chatid;
    private ChatMessageAdapter mAdapter;
    private SocketClient mSocketClient;
    private AppCompatImageView imgAddFile;

    private AppCompatImageView iv_loadnew;
    private FloatingActionButton mFabAdd;
    private LinearLayout lin_other;
    private LinearLayout rlSendMessageView;
    /**
     * Id of the other participant of a still-pending friendship. A non-zero value that is not the
     * logged-in user makes the screen show the accept/block/delete panel instead of the send box.
     * It comes from the intent or from the chat data, and setAdduser resets it to 0 after
     * acceptance.
     */
    private int otherUserId = 0;

    /**
     * Static so the chat info fragment's callback can restore it; it is hidden while that fragment
     * covers the screen.
     */
    public static AppBarLayout barLayout;
    private CollaborateChatViewModel mViewModel;
    private RecyclerView rc_group_users;
    /**
     * Gate for paging older messages. setDataInView sets it only when a full page arrived,
     * loadMoreMessages clears it before each request so repeated scroll events cannot fire
     * duplicate requests, and AddLoadMoreMessageTask sets it again when a page has been inserted.
     */
    public boolean isLoadMore = false;
    /**
     * Skip offset for the next page, taken from the adapter's current item count. For example,
     * with 25 messages shown the next request skips 25 and asks for mLimitCount more.
     */
    private int mSkipCount = 0;
    private int mLimitCount = 25;
    /**
     * Handler and runnable used to debounce the typing indicator; both are created in the instance
     * initializer near the end of the class.
     */
    Handler mHandler;
    Runnable mRunnable;
    /**
     * isTyping records that "typing = true" has already been sent, so only the first keystroke
     * emits it and later keystrokes just restart the timer.
     */
    private Boolean isTyping = false, isBokedOther = false;

    //Reply Functionality
    private CardView replyViewCard;
    /**
     * Id of the message being replied to. It is attached to the next text message only while the
     * reply card is visible.
     */
    private String replyId = "";
    private CustomTextView replyusername;
    private CustomTextView replymsg;
    private AppCompatImageView reply_cross;
    private AppCompatImageView replytypeImg;
    private AppCompatImageView replyImage;
    private AppCompatImageView playimage;
    private InviteViewModel mInviteViewModel;
    // mention feature variables
    private MentionEditText mEdtMessage;
    /**
     * isMention is true between an '@' trigger and the space or picker choice that ends it, and
     * mentionQuery holds the characters typed after the '@', which filter the group member list.
     */
    private boolean isMention = false;
    groupusers_Adapter groupusersAdapter;
    private String mentionQuery = "";
    private Message replyMessage;

    /**
     * The chat id travels as a plain String under "intent_data" with no "intent_type" extra, which
     * is what makes initView take the cached-chat branch.
     */
    public static void startForResultCollaborateActivity(Activity activity, String chatID, int userID) {
        Intent intent = new Intent(activity, CollaboratingChatActivity.class);
        intent.putExtra("intent_data", chatID);
        intent.putExtra("otherUserId", userID);
        activity.startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before initView, because initView can reach setSeenData, which calls the
        // injected mHelper.
        App.getInstance().component().inject(this);
        setContentView(R.layout.activity_collaborate_detail);
        Toolbar mToolbar = findViewById(R.id.toolbarCollaborate);
        setActionBar(mToolbar, this);
        ChatController.getInstance();
        mSocketClient = App.getInstance().getSocketClient();
        mViewModel = new CollaborateChatViewModel(this);
        // The receiver is registered before initView starts loading, so socket events for this
        // chat are handled even while the first load is in flight; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("MESSAGE_RECEIVER"));
        initView(null);
        // Created after initView; only sendRequest uses it, and that runs on user input, so the
        // ordering is sufficient.
        mInviteViewModel = new InviteViewModel(this);
        rc_group_users = findViewById(R.id.rc_group_users);

        findViewById(R.id.ic_chat_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info button does nothing until a chat has been loaded.
                if (mChatData != null) {

                    barLayout.setVisibility(View.GONE);

                    // The first callback runs when the info fragment closes: it restores the app
                    // bar and redraws the header from the current chat. The second callback
                    // replaces mChatData with the chat object the fragment hands back, for example
                    // after group edits.
                    Chat_Info_F chat_info_f = new Chat_Info_F(new OnFragmentCallBack() {
                        @Override
                        public void onCallBack(String requestCode) {
                            barLayout.setVisibility(View.VISIBLE);

                            if (mChatData.getType().equalsIgnoreCase(getString(R.string.type_group))) {
                                setChatUserDetail(mChatData.getCreatedAt(), mChatData);

                            } else {
                                setChatUserDetail(mChatData.getUserStatus(), mChatData);

                            }

                        }
                    }, new On_fragment_callback_for_group() {
                        @Override
                        public void onCallBack(Chat chatObj) {
                            mChatData = chatObj;
                        }
                    }, mViewModel, mChatData);

                    // Hides the keyboard so it does not stay over the fragment that slides in.
                    if (getCurrentFocus() != null)
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.setCustomAnimations(R.anim.slide_up, R.anim.pickerview_slide_in_bottom);
                    // The fragment is added on top of the chat layout rather than replacing it,
                    // and it is put on the back stack so Back pops the fragment instead of leaving
                    // the screen.
                    trans.add(R.id.rlChatActivity, chat_info_f, "");
                    trans.addToBackStack(null);
                    trans.commit();

                }
            }
        });
        Log.d("dsfmsfms", "here is mchatdata" + mChatData);
        // mChatData is still null here when the chat came in as a notification Message or was not
        // cached. The progress overlay and touch block are lifted right away, while the socket
        // callback replaces the data when it arrives.
        if (mChatData == null) {
            mRvProgressbar.setVisibility(View.GONE);
            enableDisableView(true);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Seen state and "typing = false" are sent, and the current chat id is cleared, so
            // other screens stop treating this chat as open.
            setSeenData();
            callSocket(false);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            App.getInstance().setCurrentChatID("");
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            super.onDestroy();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void showProgress() {

        // The overlay is paired with enableDisableView(false), so the list ignores touches while
        // loading.
        mRvProgressbar.setVisibility(View.VISIBLE);
        enableDisableView(false);
    }

    @Override
    public void hideProgress() {
        mRvProgressbar.setVisibility(View.GONE);
        enableDisableView(true);
    }

    @Override
    public <T> void setDataInView(T listData) {
        try {
            if (mAdapter != null) {
                mAdapter.getDataList().clear();
                mAdapter.notifyDataSetChanged();
            }
            List<Message> messages = (List<Message>) listData;
            AppLog.e("message_list_size", "" + messages.size());
            // An empty list builds no adapter. In that case ensureAdapter creates one later, when
            // the first message is sent.
            if (ValidationUtils.isValidList(messages)) {
                mAdapter = new ChatMessageAdapter(this, messages, mChatData, !mChatData.isIndividualChat());
                mRvListing.setAdapter(mAdapter);
                HeaderItemDecoration itemDecoration = new HeaderItemDecoration(mAdapter);
                mRvListing.addItemDecoration(itemDecoration);
                mRvListing.scrollToPosition(mRvListing.getAdapter().getItemCount() - 1);
                mTxtNoDataFound.setVisibility(View.GONE);
                mRvListing.setVisibility(View.VISIBLE);
                // A full page means older messages may exist. For example, 25 messages give
                // isLoadMore = true, while 12 give false, so no load-more request is made.
                if (messages.size() >= mLimitCount) {
                    isLoadMore = true;
                } else {
                    isLoadMore = false;
                }
            }
            setSeenData();
            imgAddFile.setVisibility(View.VISIBLE);
            updateOnlineStatus();
            hideProgress();

            // A non-zero blockedBy means someone has blocked the chat, and the send box is hidden.
            // If the blocker is the other user, the info button is also hidden.
            // invisibleBlockObject applies the rest of the block state.
            if (mChatData.getBlockedBy() > 0) {
                rlSendMessageView.setVisibility(View.GONE);
                if (mChatData.getBlockedBy() != 0 && mChatData.getBlockedBy() != PreferenceHelper.getInstance().getUser().getId()) {
                    findViewById(R.id.ic_chat_info).setVisibility(View.GONE);
                }

                rlSendMessageView.setVisibility(View.GONE);
                invisibleBlockObject(mChatData.getBlockedBy());
            } else {
                rlSendMessageView.setVisibility(View.VISIBLE);
                visibleBlockObject();
            }

            // A pending other user, when the chat is unblocked or blocked by me, gets the accept,
            // block and delete panel instead of the send box. When the other user is the blocker,
            // only delete stays visible.
            if (mChatData.getOtherUserId() != 0) {
                otherUserId = mChatData.getOtherUserId();

            }
            if (otherUserId != 0 && otherUserId != PreferenceHelper.getInstance().getUser().getId()) {
                if (mChatData.getBlockedBy() == PreferenceHelper.getInstance().getUser().getId() || mChatData.getBlockedBy() == 0) {
                    findViewById(R.id.lin_block).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_accept).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_delete).setVisibility(View.VISIBLE);
                    findViewById(R.id.lin_other).setVisibility(View.VISIBLE);
                    rlSendMessageView.setVisibility(View.GONE);
                    Log.d("ffklaf", "its calling to visible it on line 314");
                } else {
                    findViewById(R.id.ic_chat_info).setVisibility(View.GONE);
                    findViewById(R.id.lin_block).setVisibility(View.GONE);
                    findViewById(R.id.lin_accept).setVisibility(View.GONE);
                    findViewById(R.id.lin_delete).setVisibility(View.VISIBLE);
                    Log.d("ffklaf", "its calling to hide it on line 314");

                }


            }
            // For groups, a mention picker is built over the chat's users. Picking a user removes
            // the typed "@query" and inserts a mention span. For example, with "hi @jo" and the
            // cursor at 6, mentionQuery "jo" gives a deletion from 6-1-2=3 to 6, which removes
            // "@jo" before the span is inserted.
            if (mChatData.getType().equals("group")) {
                rc_group_users = findViewById(R.id.rc_group_users);
                groupusersAdapter = new groupusers_Adapter(CollaboratingChatActivity.this, mChatData.getUsers(), new OnAdapterClickListner() {
                    @Override
                    public void OnClickListner(int position, Object obj, View view) {
                        User user = (User) obj;
                        mEdtMessage.getText().delete(mEdtMessage.getSelectionStart() - 1 - mentionQuery.length(), mEdtMessage.getSelectionStart());
                        com.selmelia.pandasocial.custom.mentions.model.User inJecteduser = new com.selmelia.pandasocial.custom.mentions.model.User(Integer.toString(user.getId()), user.getName());
                        mEdtMessage.insert(inJecteduser);
                        findViewById(R.id.li_group_users).setVisibility(View.GONE);
                        isMention = false;
                        mentionQuery = "";
                    }
                });
                rc_group_users.setAdapter(groupusersAdapter);
                rc_group_users.setLayoutManager(new LinearLayoutManager(this));
                rc_group_users.getLayoutManager().setMeasurementCacheEnabled(false);


            }

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);

        }
    }

    /**
     * Fills the reply card for a message chosen by swipe. Friend-request messages get a display
     * name first: the logged-in user's name if they sent it, otherwise the chat name. Media
     * previews use mediaUrl + "-thumb" for videos, the media URL itself for images, and a file
     * icon otherwise. Errors are logged, which can leave the card partly filled.
     */
    public void openReply(Message message) {

        if (message != null) {
            try {
                if (message.getType().equalsIgnoreCase("friendRequest")) {
                    if (message != null && message.getUserId() == (PreferenceHelper.getInstance().getUser().getId())) {
                        message.setName(PreferenceHelper.getInstance().getUser().getName());
                    } else {
                        message.setName(mChatData.getName());
                    }
                }
                replyId = message.getId();
                replyMessage = message;
                replyViewCard.setVisibility(View.VISIBLE);
                replyusername.setText(message.getName());
                replymsg.setText(message.getMessageBody());

                if (message.getType().equalsIgnoreCase("text") || message.getType().equalsIgnoreCase("friendRequest")) {
                    replytypeImg.setVisibility(View.GONE);
                    playimage.setVisibility(View.GONE);
                    replyImage.setVisibility(View.GONE);
                } else {
                    replytypeImg.setVisibility(View.VISIBLE);
                    replyImage.setVisibility(View.VISIBLE);
                    if (message.getMetaData().getMediaMeta().getMimeType() != null && message.getMetaData().getMediaMeta().getMimeType().contains("video") && !message.getMetaData().getMediaUrl().isEmpty()) {
                        ImageUtils.displayProfileImageWithPlaceholder(this, message.getMetaData().getMediaUrl() + "-thumb", replyImage, R.drawable.ic_file_icon);
                        playimage.setVisibility(View.VISIBLE);
                        replytypeImg.setImageResource(R.drawable.ic_videos);

                    } else if (message.getMetaData().getMediaMeta().getMimeType() != null && message.getMetaData().getMediaMeta().getMimeType().contains("image") && !message.getMetaData().getMediaUrl().isEmpty()) {
                        ImageUtils.displayProfileImageWithPlaceholder(this, message.getMetaData().getMediaUrl(), replyImage, R.drawable.ic_file_icon);
                        playimage.setVisibility(View.GONE);
                        replytypeImg.setImageResource(R.drawable.ic_photos);
                    } else {
                        playimage.setVisibility(View.GONE);
                        replyImage.setVisibility(View.GONE);
                        replytypeImg.setImageResource(R.drawable.ic_file_icon);
                    }
                }
            } catch (Exception e) {
                AppLog.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void initView(View view) {
        if (getIntent().hasExtra("userInfo")) {
            String json = getIntent().getExtras().getString("userInfo", "");
            if (!json.isEmpty()) {
                setFirstChatUserDetail(new Gson().fromJson(json, User.class));
            }
        }

        mTxtNoDataFound = findViewById(R.id.txtNoDataFound);
        mRvListing = findViewById(R.id.rvListing);

        barLayout = findViewById(R.id.appBar);
        iv_loadnew = findViewById(R.id.iv_loadnew);
        replyViewCard = findViewById(R.id.replyViewCard);
        replyusername = findViewById(R.id.replyusername);
        replymsg = findViewById(R.id.replymsg);
        replytypeImg = findViewById(R.id.replytypeImg);
        replyImage = findViewById(R.id.replyImage);
        playimage = findViewById(R.id.playimage);
        reply_cross = findViewById(R.id.reply_cross);
        imgAddFile = findViewById(R.id.imgAddFile);
        imgAddFile.setOnClickListener(this);

        if (getIntent().hasExtra("userInfo")) {
            String json = getIntent().getExtras().getString("userInfo", "");
            if (!json.isEmpty()) {
                setFirstChatUserDetail(new Gson().fromJson(json, User.class));
                imgAddFile.setVisibility(View.GONE);
            }
        }

        reply_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyViewCard.setVisibility(View.GONE);
                hideKeyboard(CollaboratingChatActivity.this);
            }
        });
        manager = new LinearLayoutManager(this);
        // Stacking from the end keeps short conversations anchored at the bottom, like a chat.
        manager.setStackFromEnd(true);
        mRvListing.setLayoutManager(manager);

        // The inverse endless listener fires when the user scrolls near the top, which pages in
        // older messages through loadMoreMessages.
        EndlessInverseRecyclerOnScrollListener infiniteScrollListener = new EndlessInverseRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                AppLog.d(TAG, "page " + current_page);
                loadMoreMessages();
            }
        };
        mRvListing.addOnScrollListener(infiniteScrollListener);
        mRvListing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the "new messages" button once the user is within two items of the bottom.
                // For example, with 30 items and the last fully visible at 29, currPos is 1, so it
                // hides.
                int pos = ((LinearLayoutManager) Objects.requireNonNull(mRvListing.getLayoutManager())).findLastCompletelyVisibleItemPosition();
                int currPos = mAdapter.getItemCount() - pos;
                if (currPos < 2)
                    iv_loadnew.setVisibility(View.GONE);
            }


        });


        // Swiping an item opens the reply card for the message at that adapter position and raises
        // the keyboard on the message field.
        SwipeReply swipeController = new SwipeReply(this, position -> {
            mEdtMessage.requestFocus();
            openReply((Message) mAdapter.getDataList().get(position));
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEdtMessage, InputMethodManager.SHOW_IMPLICIT);
        });
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(mRvListing);

        lin_other = findViewById(R.id.lin_other);

        rlSendMessageView = findViewById(R.id.rlSendMessageView);
        mRvProgressbar = findViewById(R.id.rlChatProgressBar);
        mFabAdd = findViewById(R.id.fabListingAdd);
        mFabAdd.setVisibility(View.GONE);
        iv_loadnew.setVisibility(View.GONE);

        iv_loadnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRvListing.scrollToPosition(mRvListing.getAdapter().getItemCount() - 1);
                iv_loadnew.setVisibility(View.GONE);
            }
        });
        mEdtMessage = findViewById(R.id.edtEnterChatMessage);
        mEdtMessage.addTextChangedListener(this);

        findViewById(R.id.lin_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting a pending contact reuses unFriendUser, with the friend id, chat id and
                // receiver id taken from the chat.
                AlertDialogUtils.showDialogWithYesNoButton(CollaboratingChatActivity.this, "Do you want to delete " + mChatData.getName() + "? ", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                    @Override
                    public void onPositiveClick() {
                        Friend friend = new Friend();
                        friend.setFriendId(mChatData.getFriend());
                        friend.setChatId(mChatData.getId());
                        friend.setUserId(mChatData.getReceiverId());
                        mViewModel.unFriendUser(friend);


                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }
        });
        findViewById(R.id.lin_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is the state: invisibleBlockObject sets it to "UnBlock" and
                // visibleBlockObject sets it to "Block", so the text decides whether this click
                // blocks or unblocks.
                if (((CustomTextView) findViewById(R.id.txtblock)).getText().toString().equalsIgnoreCase("block")) {
                    AlertDialogUtils.showDialogWithYesNoButton(CollaboratingChatActivity.this, "Are you sure you want to Block " + mChatData.getName() + "? You won't be able to message", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                        @Override
                        public void onPositiveClick() {
                            mViewModel.blockUser(mChatData.getFriend());
                        }

                        @Override
                        public void onNegativeClick() {
                            //Do nothing
                        }
                    });
                } else {
                    AlertDialogUtils.showDialogWithYesNoButton(CollaboratingChatActivity.this, "Are you sure you want to Unblock " + mChatData.getName() + "?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                        @Override
                        public void onPositiveClick() {
                            mViewModel.unBlockUser(mChatData.getFriend());
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });

                }
            }
        });
        findViewById(R.id.lin_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.showDialogWithYesNoButton(CollaboratingChatActivity.this, "Do you want to accept " + mChatData.getName() + "? ", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                    @Override
                    public void onPositiveClick() {
                        mViewModel.addChatUser(mChatData.getFriend());
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }
        });
        // The emoji view receives this activity as its send-key listener; the reference is not
        // stored.
        EmojiKeyboardView emojiKB = new EmojiKeyboardView(CollaboratingChatActivity.this, this);

        // Progress is shown before loading, and the socket callback hides it again through
        // setDataInView and hideProgress.
        showProgress();

        // There are two entry forms. With "intent_type", intent_data is a serialized Message,
        // typically from a notification, so the chat id comes from that message and only the
        // socket load is used. Without it, intent_data is the chat id string, and a cached chat
        // from App is shown at once while the socket refresh runs.
        if (getIntent().getSerializableExtra("intent_data") != null) {
            if (getIntent().hasExtra("intent_type")) {
                AppLog.d(TAG, new Gson().toJson("intent_data"));
                Message message = (Message) getIntent().getSerializableExtra("intent_data");

                chatid = message.getChatId();
                getViewDataFromSocket(message.getChatId());
                App.getInstance().setCurrentChatID(message.getChatId());
                PreferenceHelper.getInstance().markNotificationAsRead(message.getChatId());

            } else {
                chatid = getIntent().getStringExtra("intent_data");
                mChatData = App.getInstance().getChatByID(chatid);
                otherUserId = getIntent().getIntExtra("otherUserId", 0);
                if (otherUserId != 0 && otherUserId != PreferenceHelper.getInstance().getUser().getId()) {
                    findViewById(R.id.lin_other).setVisibility(View.VISIBLE);
                    rlSendMessageView.setVisibility(View.GONE);

                }
                getViewDataFromSocket(chatid);
                App.getInstance().setCurrentChatID(chatid);
                // Returns when the chat is not cached; the socket callback renders it later, and
                // the notification clearing at the end of this method is skipped on this path.
                if (mChatData == null) {
                    return;
                }
                AppLog.d(TAG, new Gson().toJson(mChatData));

                setDataInView(mChatData.getMessages());

                // An intent-supplied other user id overrides the chat's own value only when
                // non-zero.
                if (otherUserId != 0) {
                    mChatData.setOtherUserId(otherUserId);
                }

                if (mChatData.getBlockedBy() > 0) {
                    rlSendMessageView.setVisibility(View.GONE);
                    invisibleBlockObject(mChatData.getBlockedBy());
                } else {
                    rlSendMessageView.setVisibility(View.VISIBLE);
                    visibleBlockObject();
                }

                PreferenceHelper.getInstance().markNotificationAsRead(chatid);

            }

        }

        NotificationController.clearChatNotification(this);
    }

    /**
     * Creates the adapter lazily when setDataInView never built one, which happens with an empty
     * chat. The message list is made non-null first, so the adapter and mChatData share the same
     * list.
     */
    private void ensureAdapter() {
        if (mAdapter == null) {
            if (mChatData.getMessages() == null) {
                mChatData.setMessages(new ArrayList<>());
            }
            List<Message> messages = mChatData.getMessages();
            mAdapter = new ChatMessageAdapter(this, messages, mChatData, !mChatData.isIndividualChat());
            mRvListing.setAdapter(mAdapter);
            mRvListing.addItemDecoration(new HeaderItemDecoration(mAdapter));
        }
    }

    /**
     * Groups show their creation date in the header line, while individual chats show the other
     * user's status.
     */
    private void updateOnlineStatus() {
        if (mChatData.getType().equalsIgnoreCase(getString(R.string.type_group))) {
            setChatUserDetail(mChatData.getCreatedAt(), mChatData);

        } else {
            setChatUserDetail(mChatData.getUserStatus(), mChatData);

        }
    }

    @Override
    public void showAlertMessage(String message) {
        AlertDialogUtils.showSnakbar(findViewById(R.id.rlChatActivity), message, CollaboratingChatActivity.this);
    }

    @Override
    public void enableDisableView(boolean enable) {
        mRvListing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case android.R.id.home:
                // Back handling runs first and the shared group-creation selection list is then
                // cleared.
                onBackPressed();
                NewGroupCreation_A.list_of_soeone.clear();
                break;

            case R.id.block:
                mViewModel.blockUser(mChatData.getFriend());
                break;

            case R.id.delete:
                AlertDialogUtils.showDialogWithYesNoButton(this, "Are you sure you want to delete the conversation?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                    @Override
                    public void onPositiveClick() {
                        mViewModel.deleteChat(mChatData.getFriend(), mChatData.getId());
                    }

                    @Override
                    public void onNegativeClick() {
                        //Do nothing
                    }
                });
                break;
            case R.id.unblock:
                mViewModel.unBlockUser(mChatData.getFriend());
                break;

            case R.id.unfriend:

                AlertDialogUtils.showDialogWithYesNoButton(this, "Are you sure you want to unfriend this user?", "Yes", "No", new AlertDialogUtils.PositiveNegativeCallback() {
                    @Override
                    public void onPositiveClick() {

                        Friend friend = new Friend();
                        friend.setFriendId(mChatData.getFriend());
                        friend.setChatId(mChatData.getId());
                        mViewModel.unFriendUser(friend);
                    }

                    @Override
                    public void onNegativeClick() {
                        //Do nothing
                    }
                });

                break;
        }
        return true;
    }

    /**
     * EventBus delivers REST results here only while resumed. A friend-request response with a
     * chat makes that chat current: it is cached, the userInfo user is stored as a friend, and the
     * chat is then loaded over the socket. Every other request code is passed to the view model.
     */
    @Subscribe
    public void onDataRecive(RestServiceResponse response) {

        // Request code 8 is the friend request response
        if (response.getRequestCode() == ApiRequestConstant.API_REQ_FRIEND_REQUEST) {
            try {
                mRvProgressbar.setVisibility(View.GONE);
                enableDisableView(true);
                ServerResponse<FriendRequestResponse> serverResponse = (ServerResponse<FriendRequestResponse>) response.getBody();
                if (response.getResponseCode() == 200 && serverResponse.getData().getChat() != null) {
                    mChatData = serverResponse.getData().getChat();
                    App.getInstance().addChat(mChatData);
                    if (getIntent().hasExtra("userInfo")) {
                        String json = getIntent().getExtras().getString("userInfo", "");
                        if (!json.isEmpty()) {
                            User user = new Gson().fromJson(json, User.class);
                            App.getInstance().addFriend(user);
                        }
                    }
                    if (otherUserId != 0) {
                        mChatData.setOtherUserId(otherUserId);
                    }

                    chatid = mChatData.getId();
                    getViewDataFromSocket(chatid);
                    App.getInstance().setCurrentChatID(chatid);
                } else {
                    // Non-200 codes, or a response without a chat, show the server's message in a
                    // snackbar.
                    showAlertMessage(response.getResponseCodeMessage());
                }

            } catch (Exception ex) {
            }
        } else {
            try {
                AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(response));
                mViewModel.getDataFromApi(response);
            } catch (Exception ex) {
                AppLog.e(TAG, ex.getMessage(), ex);

            }
        }


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Always returns RESULT_OK. On the normal entry it cancels a running page load, copies the
     * adapter's list back into mChatData and into the cached chat so the caller's list sees the
     * latest messages, and finishes. On the notification entry it navigates up to the parent,
     * rebuilding the task stack when needed. With no chat loaded it falls back to the default
     * back.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.parse("Result to be returned...."));
        setResult(RESULT_OK, returnIntent);

        try {
            NewGroupCreation_A.list_of_soeone.clear();
            if (mChatData != null) {
                PreferenceHelper.getInstance().markNotificationAsRead(chatid);
                mChatData.setUnread(0);
                if (!getIntent().hasExtra("intent_type")) {
                    if (mLoadMoreTask != null && mLoadMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mLoadMoreTask.cancel(true);
                    }
                    App.getInstance().setCurrentChatID("");

                    Intent intent = new Intent();
                    if (ValidationUtils.isValidObject(mAdapter) && ValidationUtils.isValidList(mAdapter.getDataList())) {
                        List<Message> list = mAdapter.getDataList();
                        mChatData.setMessages(list);
                    } else {
                        mChatData.setMessages(new ArrayList<>());
                    }

                    Chat tempChat = App.getInstance().getChatByID(chatid);
                    if (tempChat != null) {
                        tempChat.setMessages(mChatData.getMessages());
                        tempChat.setUnread(0);
                        tempChat.setBlockedBy(mChatData.getBlockedBy());
                        tempChat.setTyping(false);
                    }
                    // This second setResult replaces the one set at the top of the method with an
                    // empty intent.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Chat tempChat = App.getInstance().getChatByID(chatid);
                    if (tempChat != null) {
                        tempChat.setUnread(0);
                    }
                    setSeenData();
                    AppLog.d(TAG, "Back pressed");
                    Intent upIntent = NavUtils.getParentActivityIntent(this);
                    // When the screen was launched on its own, for example from a notification,
                    // there is no parent below it, so the parent stack is built instead of
                    // navigating up.
                    if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                        AppLog.d(TAG, "Create Activity");
                        TaskStackBuilder.create(this)
                                .addNextIntentWithParentStack(upIntent)
                                .startActivities();
                    } else {
                        AppLog.d(TAG, "Navigate up");
                        NavUtils.navigateUpTo(this, upIntent);
                    }
                }
            } else {
                super.onBackPressed();
            }

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage());
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAddFile:

                // Constructing the permission helper is the only step here; once the permissions
                // are granted, onPermissionGranted opens the picker.
                mPermissionManager = new PermissionUtils(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, this);
                break;
            default:
                break;
        }
    }


    /**
     * Runs only when online. It removes this chat from the tab bar's unread id list, lowers the
     * tab badge by one for each match, and posts the chat-seen request. For example, a badge of
     * "3" becomes "2" when this chat was listed.
     */
    private void setSeenData() {
        if (ValidationUtils.checkInternetConnection(this)) {
            RequestParamModel params = new RequestParamModel();
            params.setRequestType(ApiRequestConstant.API_REQ_CHAT_SEEN);
            Map<String, Object> map = new HashMap<>();
            map.put("chatId", chatid);
            for (int i = 0; i < TabbarActivity.chat_id_s.size(); i++) {
                if (TabbarActivity.chat_id_s.get(i).equals(chatid)) {
                    TabbarActivity.chat_id_s.remove(chatid);
                    int unreadCount = Integer.parseInt(App.getInstance().getInstanceTab().textCartItemCount.getText().toString()) - 1;
                    App.getInstance().getInstanceTab().textCartItemCount.setText("" + unreadCount);
                }
            }


            params.setData(map);
            mHelper.callAPI(this, params);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so REST events reach the screen
        // only while it is in the foreground.
        EventBus.getDefault().register(this);

        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        // onPause clears the current chat id. Restoring it on return tells the receiver that this
        // chat is in view, because the receiver raises a notification only when that id is empty.
        if (!ValidationUtils.isValidString(App.getInstance().getCurrentChatID())) {
            if (mChatData != null) {
                App.getInstance().setCurrentChatID(chatid);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // While paused, an empty current chat id makes incoming messages produce notifications,
        // and the chat is saved back into the App store.
        App.getInstance().setCurrentChatID("");
        if (mChatData != null) {
            App.getInstance().addNewChat(mChatData);
        }
    }

    /**
     * Starts one page request at most. Clearing isLoadMore first blocks repeats until
     * AddLoadMoreMessageTask re-enables it. For example, with 50 items shown, the request skips 50
     * and asks for 25.
     */
    public void loadMoreMessages() {
        if (isLoadMore) {
            isLoadMore = false;
            mAdapter.setIsLoading(true);
            mSkipCount = mAdapter.getItemCount();
            ChatController.getInstance().loadMoreMessages(chatid, mSkipCount, mLimitCount, loadMoreCallback);
            mAdapter.setLoaderMoreEnable(false);
        }
    }

    /**
     * The socket replies off the UI thread, so the work is posted to it. A page of messages is
     * sorted and inserted one by one by AddLoadMoreMessageTask. An empty or failed page leaves
     * isLoadMore false, which stops further paging.
     */
    ChatController.onSocketDataReceive<RestServiceResponse<ServerResponse<List<Message>>>> loadMoreCallback = new ChatController.onSocketDataReceive<RestServiceResponse<ServerResponse<List<Message>>>>() {
        @Override
        public void onChatResponse(RestServiceResponse<ServerResponse<List<Message>>> data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.d(TAG, new Gson().toJson(data));

                        if (data.getResponseCode() == 200 && ValidationUtils.isValidList(data.getBody().getData())) {
                            List<Message> chats = data.getBody().getData();
                            Collections.sort(chats);
                            mLoadMoreTask = new AddLoadMoreMessageTask();
                            mLoadMoreTask.execute(chats);
                        } else {
                            CollaboratingChatActivity.this.isLoadMore = false;
                            mAdapter.setIsLoading(false);
                        }
                    } catch (Exception e) {
                        isLoadMore = false;
                        AppLog.e(TAG, e.getMessage(), e);
                    }
                }
            });
        }
    };
    private AddLoadMoreMessageTask mLoadMoreTask;

    /**
     * Dispatches socket events forwarded by local broadcast, keyed by "message_type" with a JSON
     * payload in "message". Events whose chat id differs from chatid are ignored where the event
     * carries one.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String eventName = intent.getStringExtra("message_type");
                String data = intent.getStringExtra("message");
                switch (eventName) {

                    case "messagecreate":
                        AppLog.e(TAG, "EVENT_MESSAGE_CREATE_Socket");
                        AppLog.w(TAG, "EVENT_MESSAGE_CREATE");

                        if (data != null) {
                            try {
                                Message message = new Gson().fromJson(data, Message.class);
                                int loginUserID = PreferenceHelper.getInstance().getUser().getId();
                                NotificationController controller = new NotificationController();

                                // A message from another user in this chat is appended. If the
                                // user is more than two items from the bottom, the "new messages"
                                // button is shown instead of scrolling; for example, with 50 items
                                // and the last visible at 40, currPos is 10, so the button
                                // appears. A notification is raised only when the current chat id
                                // is empty, that is while paused.
                                if (loginUserID != message.getUserId() && chatid.contentEquals(message.getChatId())) {
                                    if (mAdapter != null) {
                                        if (mRvListing.getVisibility() == View.GONE) {
                                            mRvListing.setVisibility(View.VISIBLE);
                                            mTxtNoDataFound.setVisibility(View.GONE);
                                        }
                                        mAdapter.addMessage(message);
                                        int pos = ((LinearLayoutManager) mRvListing.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                                        int currPos = mAdapter.getItemCount() - pos;
                                        if (currPos > 2) {
                                            iv_loadnew.setVisibility(View.VISIBLE);
                                        } else {
                                            mRvListing.scrollToPosition(mRvListing.getAdapter().getItemCount() - 1);
                                        }

                                        if (App.getInstance().getCurrentChatID().contentEquals("")) {
                                            controller.generateChatNotification_chat(App.getContext(), message, mChatData);
                                        }
                                    }
                                } else if (mAdapter != null && chatid.contentEquals(message.getChatId())) {

                                    if (message.getLocalId() != -1) {
                                        mAdapter.updateMessage(message, message.getLocalId());

                                    } else {
                                        mAdapter.addMessage(message);
                                        int pos = ((LinearLayoutManager) mRvListing.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                                        int currPos = mAdapter.getItemCount() - pos;
                                        if (currPos < 3) {

                                            mRvListing.scrollToPosition(mRvListing.getAdapter().getItemCount() - 1);
                                        }

                                        if (App.getInstance().getCurrentChatID().contentEquals("")) {
                                            controller.generateChatNotification_chat(App.getContext(), message, mChatData);
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "blockChat":
                        // The payload holds "friend" and "chat" objects; the blocker id is taken
                        // from the friend object.
                        JSONObject jsonObject = new JSONObject(data);
                        Friend friend = new Gson().fromJson(jsonObject.getString("friend"), Friend.class);
                        Chat chat = new Gson().fromJson(jsonObject.getString("chat"), Chat.class);
                        if (CollaboratingChatActivity.this.chatid.equals(chat.getId())) {
                            invisibleBlockObject(friend.getBlockedBy());
                        }

                        break;
                    case "unblockChat":
                        JSONObject jsonObject1 = new JSONObject(data);

                        Chat chat2 = new Gson().fromJson(jsonObject1.getString("chat"), Chat.class);
                        if (CollaboratingChatActivity.this.chatid.equals(chat2.getId())) {
                            visibleBlockObject();

                        }
                        break;
                    // Clears the local message list when this chat's conversation was deleted
                    // elsewhere.
                    case "deleteConversation":
                        JSONObject jsonObject2 = new JSONObject(data);
                        if (jsonObject2.has("chatId")) {
                            String chatId = jsonObject2.getString("chatId");
                            if (CollaboratingChatActivity.this.chatid.equals(chatId) && CollaboratingChatActivity.this.mChatData.getMessages() != null) {
                                mChatData.getMessages().clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    // These three events mean the chat is no longer available to this user, so the
                    // screen exits through the same back handling as the Back key.
                    case "unfriendUser":
                        CollaboratingChatActivity.this.onBackPressed();
                        break;
                    case "memberGroupRemove":
                        CollaboratingChatActivity.this.onBackPressed();
                        break;
                    case "messengerGroupDeleted":
                        CollaboratingChatActivity.this.onBackPressed();
                        break;

                    case "userstatus":
                        AppLog.w(TAG, "EVENT_USER_STATUS");
                        try {

                            JSONObject statusJson = new JSONObject(data);

                            // Only the status text is updated, and the header is redrawn from it.
                            mChatData.setUserStatus(statusJson.getString("status"));
                            updateOnlineStatus();
                        } catch (Exception e) {
                            AppLog.e(TAG, "Socket user goes offline" + e.getMessage(), e);
                        }
                        break;


                    case "roleGroupChange":
                        AppLog.w(TAG, "ROLEGROUPCHANGE");
                        try {
                            JSONObject jdata = new JSONObject(data);
                            String roleChatId = jdata.getString("chatId");
                            String role = jdata.getString("role");
                            int userId = jdata.getInt("userId");
                            // Updates the role of the matching member in the cached chat so later
                            // group screens see it; only the first match is changed.
                            if (mChatData != null && mChatData.getId().equalsIgnoreCase(roleChatId)) {
                                for (UserChats userChat : mChatData.getUserchats()) {
                                    if (userChat.getUserId() == userId) {
                                        userChat.setRole(role);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                        break;

                    case "typingStatus":
                        AppLog.w(TAG, "EVENT_TYPING_STATUS");
                        JSONObject json = new JSONObject(data);

                        Boolean type = json.getBoolean("typingStatus");
                        String chatID = json.getString("chatId");
                        // For an individual chat the status line reads "typing...". For a group it
                        // reads "<name> is typing...", using the member whose id matches. A false
                        // flag, or another chat's event, restores the normal status line.
                        if (type && chatID.equals(chatid)) {
                            mTxtStatus.setVisibility(View.VISIBLE);
                            if (mChatData.isIndividualChat()) {
                                mTxtStatus.setText(Utils.getTypingString(CollaboratingChatActivity.this, "typing..."), TextView.BufferType.SPANNABLE);

                            } else {
                                int userIds = json.getInt("userId");
                                for (User user : mChatData.getUsers()) {
                                    if (user.getId() == userIds) {
                                        mTxtStatus.setText(Utils.getTypingString(CollaboratingChatActivity.this, user.getName() + " is typing..."), TextView.BufferType.SPANNABLE);
                                        break;
                                    }
                                }

                            }
                        } else {
                            setChatUserDetail(mChatData.getUserStatus(), mChatData);
                        }

                        break;
                    case "messagedelete":
                        JSONObject data1 = new JSONObject(data);
                        AppLog.e("Socket onMessageDelete Chat", data1.toString());
                        try {
                            String messageId = data1.getString("id");

                            if (mChatData != null) {
                                AppLog.e("CurrentChatLength", data1.toString());
                                // The index found in mChatData's message list is used directly as
                                // the adapter position to remove.
                                for (int i = 0; i < mChatData.getMessages().size(); i++) {
                                    if (mChatData.getMessages().get(i).getId().equals(messageId)) {

                                        mAdapter.removeMessage(i);
                                        AppLog.e("Socket onMessageDelete Chatdelete", data1.toString());
                                        break;

                                    }
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };

    /**
     * Shows the overlay and asks the socket for the full chat; the result arrives in callback.
     */
    private void getViewDataFromSocket(String chatID) {
        showProgress();
        ChatController.getInstance().viewChat(chatID, callback);
    }

    /**
     * On 200 it adopts the returned chat, re-applies a pending otherUserId that the server copy
     * would not carry, and renders it. Other codes show the server message. Only
     * IllegalArgumentException is caught here, and hideProgress runs whenever the block completes.
     */
    ChatController.onSocketDataReceive<RestServiceResponse<ServerResponse<Chat>>> callback = new ChatController.onSocketDataReceive<RestServiceResponse<ServerResponse<Chat>>>() {
        @Override
        public void onChatResponse(RestServiceResponse<ServerResponse<Chat>> data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (data.getResponseCode() == 200) {
                            mChatData = data.getBody().getData();

                            if (otherUserId != 0) {
                                mChatData.setOtherUserId(otherUserId);
                            }

                            setDataInView(mChatData.getMessages());
                            App.getInstance().setCurrentChatID(mChatData.getId());

                        } else {
                            showAlertMessage(data.getResponseCodeMessage());
                        }

                    } catch (IllegalArgumentException e) {
                        AppLog.e(TAG, e.toString());
                        AlertDialogUtils.showToast(CollaboratingChatActivity.this, data.getResponseCodeMessage());
                    }
                    hideProgress();
                }
            });
        }
    };

    ChatController.onSocketDataReceive<Message> messageCallback = new ChatController.onSocketDataReceive<Message>() {
        @Override
        public void onChatResponse(Message data) {
            // The send acknowledgement is only logged; replacing the local entry happens when the
            // server's messagecreate event arrives.
            if (mAdapter != null) {
                int index = data.getLocalId();
                AppLog.d(TAG, new Gson().toJson(mAdapter.getDataList()));
            }
        }
    };

    /**
     * Sends a text message optimistically. It requires a loaded chat, a network connection and a
     * connected socket, and ignores empty input. The local entry gets localId = the adapter count
     * before it is added, which is its own position; for example, with 10 messages it gets localId
     * 10 at index 10, and the server echo carrying that id replaces it. Without a chat, the text
     * goes out as an invite message to the user id in "User_id_hsp_user".
     */
    @Override
    public void onSendKeyClick(String message) {
        if (mChatData != null) {
            if (ValidationUtils.checkInternetConnection(this) && App.getInstance().getSocketClient().connected()) {
                if (ValidationUtils.isValidString(message)) {
                    if (mRvListing.getVisibility() == View.GONE) {
                        mRvListing.setVisibility(View.VISIBLE);
                        mTxtNoDataFound.setVisibility(View.GONE);
                    }
                    Message tempMessage = new Message();
                    tempMessage.setType("text");
                    // The reply is attached only while the card is shown, and hiding the card
                    // means the next message is sent without it.
                    if (replyViewCard.getVisibility() == View.VISIBLE) {
                        tempMessage.setReplyId(replyId);
                        if (replyMessage != null)
                            tempMessage.setReply(replyMessage);
                        replyViewCard.setVisibility(View.GONE);
                    }
                    tempMessage.setUserId(PreferenceHelper.getInstance().getUser().getId());
                    tempMessage.setName(PreferenceHelper.getInstance().getUser().getName());
                    tempMessage.setCreatedAt(DateTimeUtils.getLocalDateToUTC(new Date()));
                    // The body is taken from the mention-aware formatted text of the field rather
                    // than its plain string.
                    CharSequence text = mEdtMessage.getFormatCharSequence();
                    System.out.println(text);
                    tempMessage.setMessageBody(text.toString());
                    // Clearing the field makes afterTextChanged send "typing = false".
                    mEdtMessage.setText("");
                    tempMessage.setChatId(chatid);
                    // Must run before getItemCount, because a chat that was empty until now may
                    // not have an adapter yet.
                    ensureAdapter();
                    tempMessage.setLocalId(mAdapter.getItemCount());
                    mAdapter.addMessage(tempMessage);
                    mRvListing.scrollToPosition(mRvListing.getAdapter().getItemCount() - 1);

                    ChatController.getInstance().sendMessage(this, tempMessage, chatid, tempMessage.getLocalId(), messageCallback);

                }

            } else {
                showAlertMessage(ResourceUtils.getString(this, R.string.no_internet_connection_found));

            }

        } else {
            int userID = getIntent().getExtras().getInt("User_id_hsp_user");
            SendRequest sendRequest = new SendRequest();
            sendRequest.setInviteMessage(message);
            sendRequest.setUserId(userID + "");
            sendRequest(sendRequest);
        }
    }

    public void deleteMessage(Message message) {
        // Deletion is keyed by the message's localId together with the chat id.
        ChatController.getInstance().deleteMessage(this, message, chatid, message.getLocalId());
    }

    public void scrolupToSpecificPostion(int pos) {
        mRvListing.scrollToPosition(pos);
    }

    //Add Media
    PermissionUtils mPermissionManager;
    private ImagePickerDialog mImgPicker;

    /**
     * The picker is created once and kept, so onActivityResult can route the camera or gallery
     * result back to the same instance.
     */
    public void openImagePicker() {
        try {
            if (mImgPicker == null) {
                mImgPicker = new ImagePickerDialog(this, this);
            }
            mImgPicker.openImagePickedFromDialog();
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
        String stringBuilder = getResources().getString(R.string.permission_error, permission);
        showAlertMessage(stringBuilder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mImgPicker != null) {
                mImgPicker.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> files, List<Uri> uris) {

    }

    @Override
    public void getBitmapImageFromPhone(File file, Uri uri) {
        // Only single picks are handled; the cropped multi-file callback above does nothing.
        addToAdapter(file, uri);
    }

    /**
     * Adds a local media message before uploading. The content URI stands in as the thumb and
     * media URL until the upload returns real ones. The body text is chosen by MIME type: image,
     * video, or any other file. The upload is started with the message's adapter position, which
     * is the last index after the add.
     */
    private void addToAdapter(File file, Uri uri) {
        Message message = new Message();
        MetaData metaData = new MetaData();
        FilesMeta filesMeta = new FilesMeta();
        message.setType("media");


        String path = Utils.getRealPathFromURI(this, uri);
        String mimeType = Utils.getMimeType(uri, this);
        if (mimeType.contains("image")) {
            message.setMessageBody("Sent you a image");
        } else if (mimeType.contains("video")) {
            message.setMessageBody("Sent you a video");

        } else {
            message.setMessageBody("Sent you a file");
        }

        message.setCreatedAt(DateTimeUtils.getLocalDateToUTC(new Date()));
        metaData.setSize(file.length());
        message.setUserId(PreferenceHelper.getInstance().getUser().getId());
        message.setName(PreferenceHelper.getInstance().getUser().getName());
        message.setChatId(mChatData.getId());

        metaData.setThumbUrl(uri.toString());
        metaData.setMediaUrl(uri.toString());
        filesMeta.setMimeType(mimeType);
        metaData.setMediaMeta(filesMeta);
        metaData.setMimeType(mimeType);
        metaData.setMediaName(path);
        message.setMetaData(metaData);
        ensureAdapter();
        mAdapter.addMessage(message);
        mRvListing.scrollToPosition(mRvListing.getAdapter().getItemCount() - 1);
        callApi(file, uri, mChatData.getId(), "chat", mAdapter.getItemCount() - 1, message);
    }

    /**
     * Uploads a file as multipart: the chat id, the type string and the file under "media". The
     * file is wrapped in ProgressRequestBody, whose progress callback updates the message's
     * progress bar. On 200, the first returned upload record fills in the server URL, hash,
     * metadata and name, progress is set to 100 and the message is sent over the socket. A failed
     * call removes the local message and shows a no-connection alert.
     */
    public void callApi(File file, Uri uri, String chatId, String type, int position, Message message) {
        RequestBody videoId = RequestBody.create(MultipartBody.FORM, chatId);
        RequestBody name = RequestBody.create(MultipartBody.FORM, type);
        ProgressRequestBody fileBody = new ProgressRequestBody(file, uri, position, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int mediaPosition, int percentage) {
                message.setProgress(percentage);
                mAdapter.notifyDataSetChanged();
                AppLog.d("onprogressupdate", "" + percentage);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("media", file.getName(), fileBody);
        mRestClient.uploadFile(videoId, name, filePart)
                .enqueue(new Callback<ServerResponse<List<UploadFile>>>() { //Handle Response
                    @Override
                    public void onResponse(Call<ServerResponse<List<UploadFile>>> call, Response<ServerResponse<List<UploadFile>>> response) {
                        try {
                            if (response.code() == 200) {
                                if (call.request().body() instanceof MultipartBody) {
                                    MultipartBody body = (MultipartBody) call.request().body();
                                    if (body.part(2).body() instanceof ProgressRequestBody) {
                                        ProgressRequestBody requestBody = (ProgressRequestBody) body.part(2).body();
                                        int position = requestBody.getPosition();
                                    }
                                }
                                // Only the first upload record is used, because one file is sent
                                // per request.
                                UploadFile mediaObj = response.body().getData().get(0);
                                message.setCreatedAt(mediaObj.getCreatedAt());
                                message.getMetaData().setMediaId(mediaObj.getId());
                                message.getMetaData().setMediaUrl(mediaObj.getImageUrl());
                                message.getMetaData().setMediaHash(mediaObj.getHash());
                                message.getMetaData().setMediaMeta(mediaObj.getMeta());
                                message.getMetaData().setMediaName(mediaObj.getName());
                                message.setProgress(100);
                                mAdapter.notifyDataSetChanged();
                                ChatController.getInstance().sendMessageForFile(CollaboratingChatActivity.this, message, mChatData.getId(), message.getLocalId());

                                // Clears the picked file and URI held in App once the message has
                                // been handed to the socket.
                                App.getInstance().setImgFile(null);
                                App.getInstance().setUri(null);
                            } else {
                                showAlertMessage(response.message());
                            }
                        } catch (Exception ex) {
                            AppLog.e(TAG, ex.getMessage(), ex);
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse<List<UploadFile>>> call, Throwable t) {

                        try {
                            AppLog.e(TAG, "API_REQ_UPLOAD_FILE_CHAT " + t.getMessage());
                            int index = mAdapter.getDataList().indexOf(message);
                            if (index != -1) {
                                mAdapter.removeMessage(index);
                            }
                            showAlertMessage(ResourceUtils.getString(CollaboratingChatActivity.this, R.string.no_internet_connection_found));
                        } catch (Exception ex) {
                            try {
                                AppLog.e(TAG, ex.getMessage(), ex);
                            } catch (Exception e) {
                                AppLog.e(TAG, e.getMessage(), e);
                            }
                        }
                    }
                });

    }

    /**
     * Inserts a page of older messages: the background loop publishes each message, and
     * onProgressUpdate adds them on the UI thread one at a time. Cancelling from onBackPressed
     * stops both the loop and the insertion.
     */
    private class AddLoadMoreMessageTask extends AsyncTask<List<Message>, Message, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paging stays disabled while messages are being inserted, so scrolling during
            // insertion cannot request the next page.
            CollaboratingChatActivity.this.isLoadMore = false;
            mAdapter.setLoaderMoreEnable(false);
        }

        @Override
        protected Void doInBackground(List<Message>... voids) {
            List<Message> messages = voids[0];
            AppLog.d(TAG, "doInBackground: ");
            for (int i = 0; i < messages.size(); ++i) {
                if (!isCancelled()) {
                    Message message = messages.get(i);
                    publishProgress(message);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Message... values) {
            super.onProgressUpdate(values);
            if (!isCancelled()) {
                List<Message> messages = new ArrayList<>();
                messages.add(values[0]);
                mAdapter.addLoadMoreMessages(messages);

            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppLog.d(TAG, "onPostExecute: ");
            if (!isCancelled()) {
                // Paging is re-enabled whatever the page size; a later request that returns an
                // empty list is what finally stops it.
                CollaboratingChatActivity.this.isLoadMore = true;
                mAdapter.setLoaderMoreEnable(true);
                mAdapter.setIsLoading(false);
            }
        }
    }

    //mentions

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // When text is being removed (after < count) at or within one character of a mention, the
        // whole mention span is selected. For example, with a mention spanning 4..9 and a deletion
        // at 10, 10 is at most 9+1, so 4..9 is selected.
        if (after < count) {
            Range range = mEdtMessage.getRangeManager().getRangeOfClosestMentionString(start, start);
            if (range != null) {

                if (range != null && start >= range.getFrom() - 1 && start <= range.getTo() + 1) {
                    mEdtMessage.setSelection(range.getFrom(), range.getTo());
                }
            }
        }


    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The first change sends "typing = true" without starting the timer. Each later change
        // restarts the two-second timer, whose runnable resets isTyping and sends "typing =
        // false".
        if (isTyping) {
            resetTimer();

        } else {
            isTyping = true;
            callSocket(true);
        }

        if (mChatData != null && mChatData.getType().equals("group")) {
            // For a plain insertion, before is 0, so at is the index of the typed character. For
            // example, typing '@' after "hi " gives start 3 and c '@', and since the preceding
            // character is a space, a mention starts. Typing 'j' next appends it to mentionQuery,
            // and a space ends the mention.
            int at = start + before;
            if (at >= 0 && at < text.length()) {
                char c = text.charAt(at);
                if (isMention) {
                    mentionQuery = mentionQuery + (Character.toString(c));
                    groupusersAdapter.getFilter().filter(mentionQuery);
                }
                // A lone "@" as the whole text also starts a mention, because there is no
                // preceding character to check for a space.
                if (text.toString().equals("@")) {
                    isMention = true;
                    mentionQuery = "";
                    findViewById(R.id.li_group_users).setVisibility(View.VISIBLE);
                    groupusersAdapter.getFilter().filter(mentionQuery);

                } else if (Character.toString(c).equals("@")) {
                    if (start > 0) {
                        String prologue = Character.toString(text.charAt(start - 1));
                        if (prologue.equals(" ")) {
                            isMention = true;
                            mentionQuery = "";
                            findViewById(R.id.li_group_users).setVisibility(View.VISIBLE);
                            groupusersAdapter.getFilter().filter(mentionQuery);
                        }
                    }
                } else if (isMention && Character.toString(c).equals(" ")) {
                    findViewById(R.id.li_group_users).setVisibility(View.GONE);
                    isMention = false;
                    mentionQuery = "";

                }


            } else {
                // A deletion puts at past the end of the text, so the query loses its last
                // character. For example, deleting 'o' from "hi @jo" gives start 5, before 1 and a
                // new length of 5, so at is 6, which is out of range, and "jo" becomes "j".
                if (before > count) {
                    if (isMention) {
                        if (mentionQuery.length() >= 1)
                            mentionQuery = mentionQuery.substring(0, mentionQuery.length() - 1);
                        groupusersAdapter.getFilter().filter(mentionQuery);
                    }
                }
            }

        }

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, including after a send, tells the other side that typing has stopped.
        if (!ValidationUtils.isValidString(s.toString()))
            callSocket(false);
    }

    public void callSocket(Boolean type) {
        // Sends the typing flag for the current chat; the acknowledgement is ignored.
        mSocketClient.setTyping(chatid, type, new Ack() {
            @Override
            public void call(Object... args) {

            }
        });
    }

    private void resetTimer() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 2000L);
    }

    {
        // Runs for every construction of the activity, before onCreate, so the handler binds to
        // the thread that creates the activity.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                isTyping = false;
                callSocket(false);
            }
        };
    }

    /**
     * Applied after accepting a pending contact. Clearing otherUserId keeps visibleBlockObject
     * from showing the panel again.
     */
    public void setAdduser() {
        findViewById(R.id.lin_other).setVisibility(View.GONE);
        rlSendMessageView.setVisibility(View.VISIBLE);
        otherUserId = 0;

    }


    /**
     * When the blocker is the other user, it also hides the info button, the pending panel and the
     * send box. In every case it hides the status line and the send box, stores the blocker id,
     * rebuilds the individual chat view and sets the button label to "UnBlock".
     */
    public void invisibleBlockObject(int blockUser) {
        if (blockUser != PreferenceHelper.getInstance().getUser().getId()) {
            isBokedOther = true;
            findViewById(R.id.ic_chat_info).setVisibility(View.GONE);
            lin_other.setVisibility(View.GONE);
            rlSendMessageView.setVisibility(View.GONE);
            findViewById(R.id.ic_chat_info).setVisibility(View.GONE);
        }
        mTxtStatus.setVisibility(View.GONE);
        rlSendMessageView.setVisibility(View.GONE);
        mChatData.setBlockedBy(blockUser);
        mChatData.buildIndividualObject();
        setChatUserDetail(mChatData.getUserStatus(), mChatData);

        ((CustomTextView) findViewById(R.id.txtblock)).setText("UnBlock");

    }


    /**
     * Reverses invisibleBlockObject and sets the label to "Block". A still-pending other user gets
     * the accept panel back in place of the send box.
     */
    public void visibleBlockObject() {
        findViewById(R.id.ic_chat_info).setVisibility(View.VISIBLE);
        rlSendMessageView.setVisibility(View.VISIBLE);
        mChatData.buildIndividualObject();
        mChatData.setBlockedBy(0);
        mTxtStatus.setVisibility(View.VISIBLE);
        setChatUserDetail(mChatData.getUserStatus(), mChatData);
        ((CustomTextView) findViewById(R.id.txtblock)).setText("Block");
        if (otherUserId != 0 && otherUserId != PreferenceHelper.getInstance().getUser().getId()) {
            findViewById(R.id.lin_other).setVisibility(View.VISIBLE);
            rlSendMessageView.setVisibility(View.GONE);
        }

    }

    public void clearChatMessages() {

        // Clears the shared message list and redraws, but only when there is something to clear.
        if (mChatData != null && mChatData.getMessages().size() > 0) {
            mChatData.getMessages().clear();
            mAdapter.notifyDataSetChanged();
        }

    }


    public void sendRequest(SendRequest sendRequest) {
        mInviteViewModel.callSendRequest(sendRequest);
    }


    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the currently focused view supplies the
        // window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
}
