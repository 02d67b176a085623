/*
 * Shows and edits the details of one chat, either a one-to-one conversation or a group, from the
 * Chat object passed in through the constructor. onCreateView fills the header and picks which
 * option rows to show from the chat type and the current user's role, then wires every row. Two
 * dialogs are shared by all actions: each row tap stores an action code in Dialog_Clicked before
 * showing a dialog, and the dialog's confirm button switches on that code to run the action.
 * Actions go out as socket emits with acks, view-model calls whose responses come back as EventBus
 * events while the fragment is resumed, or a Retrofit upload for the group picture. Leaving
 * through the back arrow or back key hands the possibly changed chat to both callbacks and then
 * pops the back stack.
 */
package com.selmelia.pandasocial.ui.fragment.Notification_Chat;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.UploadFile;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.params.FilesMedia;
import com.selmelia.pandasocial.rest.ProgressRequestBody;
import com.selmelia.pandasocial.rest.RestClient;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.adapter.OnFragmentCallBack;
import com.selmelia.pandasocial.ui.adapter.On_fragment_callback_for_group;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.Enums;
import com.selmelia.pandasocial.utils.ImagePickerDialog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PermissionUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;

import io.socket.client.Ack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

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
 * Implements the screen-drawer contract, the permission callback and the image picker listener, so
 * the permission and picker results for the group picture come back to this fragment.
 */
public class Chat_Info_F extends Fragment implements BaseViewDrawer, PermissionUtils.OnPermissionGrantCallback, ImagePickerDialog.ImagePickerListener {

    TextView tv_title;

    Switch switch_chat;
    /**
     * Option rows whose visibility onCreateView sets from the chat type and the user's group role.
     */
    LinearLayout li_block, li_shared_media, li_report, li_group_members, li_delete_conversation, li_unfollow, li_leave_chat, li_delete_group;
    FrameLayout frame_mute;
    ImageView delete_image;
    AppCompatImageView iv_block, iv_edit_group_name;
    CustomTextView delete_txt, textView, tv_status;

    /**
     * block_dialog is the yes/no confirmation used for block, delete conversation, follow, leave,
     * delete group and make-admin; report_dialog is used for report and for renaming the group,
     * with et_dialog shown only for renaming.
     */
    Dialog block_dialog, report_dialog;

    /**
     * One toast with a custom layout is built per view and reused; text is the label inside it, so
     * each message sets text first and then calls show.
     */
    Toast toast;
    TextView text;

    View rootView;


    /**
     * mImgUser and imgUserProfile are looked up from the same view id; image loading and the
     * picked picture both go through mImgUser.
     */
    private RoundedImageView mImgUser;

    RoundedImageView imgUserProfile;
    ProgressBar pbLoaderProfileUser;

    /**
     * Created on first use in openImagePicker and reused for later picks.
     */
    private ImagePickerDialog mImgPicker;
    /**
     * Replaced on every camera tap and kept so onRequestPermissionsResult can forward results to
     * the latest instance.
     */
    private PermissionUtils mPermissionManager;

    CustomTextView tv_block, follow_unfollow_txt, tv_ation_Text_dialog, tv_action_name_dia, tv_report_name, tv_cancel_block_dialog, tv_cancel_report_dialog, tv_report;
    EditText et_dialog;
    CardView crd_goup_camera;
    /**
     * Holds which action an open dialog confirms; every row that shows a dialog sets it first, and
     * the dialogs' confirm buttons read it. The start value 0 matches none of the action codes.
     */
    int Dialog_Clicked = 0;
    /**
     * Action codes stored in Dialog_Clicked; they are distinct so each switch case picks exactly
     * one action.
     */
    public final int Muteconversation = 1, Delete_conversation = 2, unfolow = 3, Leave_chat = 4, Bock = 5, Report = 6, change_group_name = 7, delete_group = 8, make_group_admin = 9;

    CollaborateChatViewModel mViewModel;
    OnFragmentCallBack onFragmentCallBack;
    On_fragment_callback_for_group on_fragment_callback_for_group;

    /**
     * Set only in the individual-chat branch of onCreateView, which is also the only branch where
     * the block row is visible; toggled when a block or unblock is confirmed.
     */
    Boolean isBlocked;
    private SocketClient mSocketClient;
    /**
     * The chat on display; the GroupMembers callbacks replace it, follow, rename and picture
     * upload mutate it, and the back handlers hand it to the caller.
     */
    Chat mChatData;

    /**
     * Filled by the component injection in onCreateView; used to send report requests.
     */
    @Inject
    ServiceHelper mHelper;

    /**
     * Filled by the same injection; used only for the group picture upload in callApi.
     */
    @Inject
    RestClient mRestClient;

    /**
     * Leaves the callbacks, view model and chat null, and onCreateView reads mChatData straight
     * away, so only the four-argument constructor gives a working instance.
     */
    Chat_Info_F() {
    }

    /**
     * Stores the given references as they are; the fragment then reads and changes the same Chat
     * object the caller passed.
     */
    public Chat_Info_F(OnFragmentCallBack onFragmentCallBack, On_fragment_callback_for_group on_fragment_callback_for_group, CollaborateChatViewModel mViewModel, Chat mChatData) {
        this.onFragmentCallBack = onFragmentCallBack;
        this.mChatData = mChatData;
        this.mViewModel = mViewModel;
        this.on_fragment_callback_for_group = on_fragment_callback_for_group;
    }

    /*
     * Lifecycle method
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.chat_info_layout, container, false);
        // Must run before any listener below calls mHelper or mRestClient, since both are null
        // until injected.
        App.getInstance().component().inject(this);

        View parentView = getLayoutInflater().inflate(R.layout.custom_toast_layout, (LinearLayout) rootView.findViewById(R.id.toast_layout_root));
        toast = new Toast(getContext());
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(parentView);
        text = parentView.findViewById(R.id.text);


        // The socket client serves group delete, leave and rename; initView assigns the same
        // value.
        mSocketClient = App.getInstance().getSocketClient();
        delete_txt = rootView.findViewById(R.id.delete_txt);
        delete_image = rootView.findViewById(R.id.delete_image);


        imgUserProfile = rootView.findViewById(R.id.imgUserProfile);
        pbLoaderProfileUser = rootView.findViewById(R.id.pbLoaderProfileUser);

        mImgUser = rootView.findViewById(R.id.imgUserProfile);
        li_report = rootView.findViewById(R.id.li_report);
        li_group_members = rootView.findViewById(R.id.li_group_members);
        li_shared_media = rootView.findViewById(R.id.li_shared_media);
        li_delete_conversation = rootView.findViewById(R.id.li_delete_conversation);
        li_unfollow = rootView.findViewById(R.id.li_unfollow);
        li_leave_chat = rootView.findViewById(R.id.li_leave_chat);
        li_shared_media = rootView.findViewById(R.id.li_shared_media);
        li_block = rootView.findViewById(R.id.li_block);
        follow_unfollow_txt = rootView.findViewById(R.id.follow_unfollow_txt);
        li_delete_group = rootView.findViewById(R.id.li_delete_group);
        frame_mute = rootView.findViewById(R.id.frame_mute);
        crd_goup_camera = rootView.findViewById(R.id.crd_goup_camera);


        tv_title = rootView.findViewById(R.id.tv_title);
        iv_edit_group_name = rootView.findViewById(R.id.iv_edit_group_name);
        iv_block = rootView.findViewById(R.id.iv_block);
        tv_block = rootView.findViewById(R.id.tv_block);
        textView = rootView.findViewById(R.id.textView);
        tv_status = rootView.findViewById(R.id.tv_status);
        // Both dialogs get their content view before any findViewById on them, because lookups on
        // a dialog without content return null.
        report_dialog = new Dialog(getContext());


        block_dialog = new Dialog(getContext());
        block_dialog.setContentView(R.layout.block_dialog_layout);
        report_dialog.setContentView(R.layout.dialog_layout);
        switch_chat = rootView.findViewById(R.id.switch_chat);
        tv_ation_Text_dialog = block_dialog.findViewById(R.id.tv_ation_Text_dialog);
        tv_action_name_dia = block_dialog.findViewById(R.id.tv_action_name_dia);
        tv_report = report_dialog.findViewById(R.id.tv_report);
        tv_cancel_block_dialog = block_dialog.findViewById(R.id.tv_cancel);

        tv_cancel_report_dialog = report_dialog.findViewById(R.id.tv_cancel_report);
        tv_report_name = report_dialog.findViewById(R.id.tv_report_name);
        et_dialog = report_dialog.findViewById(R.id.et_dialog);

        // Window size and background are set after the content so the dialogs span the screen
        // width and only the layout's own shape is visible.
        report_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        block_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        report_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        block_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The raw chat name; for individual chats it is replaced below with the name minus its
        // blocked marker.
        textView.setText(mChatData.getName());
        tv_status.setText("");


        // For a group, the status line names the creator: the member whose id equals the chat's
        // userId. If that member is the current user the word from R.string.you is used, otherwise
        // the member's name, and the creation time is reformatted from the database format to
        // month/day/year, giving for example "Created by Sam, 04/12/2023". The break keeps only
        // the first match; with no match the line stays empty.
        if (!mChatData.isIndividualChat()) {
            for (int i = 0; i < mChatData.getUsers().size(); i++) {
                User mUser = mChatData.getUsers().get(i);
                if (mUser.getId() == mChatData.getUserId()) {
                    if (mUser.getId() == PreferenceHelper.getInstance().getUser().getId()) {
                        tv_status.setText(ResourceUtils.getString(getContext(), R.string.you));
                    } else {
                        tv_status.setText( mUser.getName());
                    }
                    // Reads back the name written just above so the prefix and date wrap it.
                    tv_status.setText("Created by "+tv_status.getText().toString()+", "+DateTimeUtils.changeDateFormate(mChatData.getCreatedAt(), Enums.DATE_TIME_FORMAT.DB_FORMAT, Enums.DATE_TIME_FORMAT.MM_DD_YYYY));

                    break;
                }
            }
        } else {
            // One-to-one chats show the receiver's live status only when App reports a
            // subscription for that receiver; otherwise the fixed text "offline" is shown.
            if (App.getInstance().isSubscribedUser(mChatData.getReceiverId())) {
                tv_status.setText(mChatData.getUserStatus());
            } else {
                tv_status.setText("offline");
            }
        }

        // Chooses the layout from the type string, separately from the isIndividualChat check
        // above.
        if (mChatData.getType().equals("individual")) {

            // The test is on "Blocked" but the removal is of "(Blocked)", so "Name (Blocked)"
            // becomes "Name " with its trailing space; the header then differs from mChatData's
            // name, which keeps the marker.
            if (mChatData.getName().contains("Blocked")) {
                String newString = mChatData.getName().replace("(Blocked)", "");
                textView.setText(newString);
            }


            tv_title.setText("Details");
            li_group_members.setVisibility(View.GONE);
            li_leave_chat.setVisibility(View.GONE);
            li_delete_group.setVisibility(View.GONE);
            iv_edit_group_name.setVisibility(View.GONE);
            crd_goup_camera.setVisibility(View.GONE);
            frame_mute.setVisibility(View.GONE);
            li_shared_media.setVisibility(View.VISIBLE);
            li_report.setVisibility(View.VISIBLE);
            li_block.setVisibility(View.VISIBLE);
            li_unfollow.setVisibility(View.VISIBLE);
            li_delete_conversation.setVisibility(View.VISIBLE);
            // isBlocked is true only when the current user is the one who blocked; a blockedBy of
            // 0 means no block. The icon is the same in both cases, only the label changes.
            if (mChatData.getBlockedBy() != 0 && mChatData.getBlockedBy() == PreferenceHelper.getInstance().getUser().getId()) {
                isBlocked = true;
                iv_block.setImageResource(R.drawable.ic_block);
                tv_block.setText("UnBlock");
            } else {
                isBlocked = false;
                tv_block.setText("Block");
                iv_block.setImageResource(R.drawable.ic_block);

            }
            // With no messages the delete row is drawn grey, and further down its click listener
            // is attached only when messages exist, so the grey row does nothing.
            if (mChatData.getMessages().size() <= 0) {
                delete_txt.setTextColor(getResources().getColor(R.color.name999));
                delete_image.setColorFilter(ContextCompat.getColor(getContext(), R.color.name999));
            }
            // Maps the follow code to the row label and icon: "F" shows unfollow, null, "D" or "U"
            // show follow, "R" shows request sent; any other code keeps the layout's default label
            // and icon.
            if (mChatData.getFollow()!=null && mChatData.getFollow().equals("F")) {
                follow_unfollow_txt.setText(getResources().getString(R.string.text_unfollow));
                AppCompatImageView follow_unfollow_image = rootView.findViewById(R.id.follow_unfollow_image);
                follow_unfollow_image.setImageResource(R.drawable.ic_unfollow);

            }else if(mChatData.getFollow()==null || mChatData.getFollow().equals("D") || mChatData.getFollow().equals("U")){
                follow_unfollow_txt.setText(getResources().getString(R.string.text_follow));
                AppCompatImageView follow_unfollow_image = rootView.findViewById(R.id.follow_unfollow_image);
                follow_unfollow_image.setImageResource(R.drawable.follow);

            }else if(mChatData.getFollow().equals("R")){
                follow_unfollow_txt.setText(getResources().getString(R.string.request_sent));
                AppCompatImageView follow_unfollow_image = rootView.findViewById(R.id.follow_unfollow_image);
                follow_unfollow_image.setImageResource(R.drawable.follow);

            }

            // One-to-one chats load getImgUrl; groups load getMediaUrl with a group placeholder,
            // and the loader spinner is passed so it can be hidden when loading ends.
            ImageUtils.displayImage(getContext(), mChatData.getImgUrl(), mImgUser, (ProgressBar) rootView.findViewById(R.id.pbLoaderProfileUser));
        } else {
            ImageUtils.displayUserImageWithPlaceholder(getContext(), mChatData.getMediaUrl(), mImgUser, (ProgressBar) rootView.findViewById(R.id.pbLoaderProfileUser), R.drawable.ic_group_bigger);
            tv_title.setText("Group Details");
            li_group_members.setVisibility(View.VISIBLE);
            li_leave_chat.setVisibility(View.VISIBLE);
            // Finds the current user's membership entry; an admin role, compared ignoring case,
            // unlocks delete group, rename and the picture button, and no entry counts as a
            // non-admin.
            UserChats mUserChat = mChatData.getUserchats().stream()
                    .filter(chats -> chats.getUserId() == PreferenceHelper.getInstance().getUser().getId())
                    .findFirst()
                    .orElse(null);
            if (mUserChat!=null && mUserChat.getRole().equalsIgnoreCase("admin")){
                li_delete_group.setVisibility(View.VISIBLE);
                iv_edit_group_name.setVisibility(View.VISIBLE);
                crd_goup_camera.setVisibility(View.VISIBLE);
            }else{
                li_delete_group.setVisibility(View.GONE);
                iv_edit_group_name.setVisibility(View.GONE);
                crd_goup_camera.setVisibility(View.GONE);
            }
            li_shared_media.setVisibility(View.VISIBLE);
            frame_mute.setVisibility(View.GONE);
            li_report.setVisibility(View.VISIBLE);
            li_block.setVisibility(View.GONE);
            li_unfollow.setVisibility(View.GONE);
            li_delete_conversation.setVisibility(View.GONE);
        }

        // Calls onFragmentCallBack with a fixed string and then on_fragment_callback_for_group
        // with mChatData, so the caller receives any replacement or edits made on this screen
        // before the pop.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentCallBack.onCallBack("Back Called");
                on_fragment_callback_for_group.onCallBack(mChatData);
                getActivity().supportPostponeEnterTransition();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        /*
         * When Dialog text clicked
         * */
        tv_action_name_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the action stored in Dialog_Clicked; with an
                // unmatched code nothing else happens.
                block_dialog.dismiss();
                switch (Dialog_Clicked) {
                    case delete_group:
                        // Socket acks are delivered off the main thread, so the reply is handled
                        // inside runOnUiThread before views are touched.
                        mSocketClient.deleteGroup(mChatData.getId(), new Ack() {
                            @Override
                            public void call(Object... args) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = (JSONObject) args[0];
                                            Log.d(TAG, "call: " + jsonObject);
                                            // Only a statusCode of 200 shows the toast and
                                            // finishes the host activity; other codes are only
                                            // logged above, and a reply that is not a JSONObject
                                            // or lacks statusCode ends in the catch.
                                            if (jsonObject.getInt("statusCode") == 200) {
                                                text.setText("Group Deleted Successfully!");
                                                toast.show();
                                                getActivity().finish();
                                            }

                                        } catch (Exception e) {
                                            AppLog.e(TAG, e.getMessage(), e);
                                        }

                                    }
                                });

                            }
                        });
                        break;
                    case make_group_admin:
                        // Opens the members list so the user can make another member admin; its
                        // callback replaces mChatData, and the fragment is added over this one
                        // with a back-stack entry so back returns here.
                        GroupMembers groupMembers = new GroupMembers(mChatData, new On_fragment_callback_for_group() {
                            @Override
                            public void onCallBack(Chat mChat) {
                                mChatData = mChat;
                            }
                        });
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(R.id.main, groupMembers, "");
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                    case Bock:
                        // Flips isBlocked and the row label at once, before the server answers,
                        // and asks the view model to block or unblock the friend. Only the toast
                        // text is set here; onDataRecive's block and unblock branches set it again
                        // and show it.
                        if (isBlocked) {
                            isBlocked = false;
                            mViewModel.unBlockUser(mChatData.getFriend());
                            tv_block.setText("Block");
                            iv_block.setImageResource(R.drawable.ic_block);
                            text.setText("User Unblocked Successfully!");
                        } else {
                            isBlocked = true;
                            mViewModel.blockUser(mChatData.getFriend());
                            tv_block.setText("UnBlock");
                            iv_block.setImageResource(R.drawable.ic_block);
                            text.setText("User blocked Successfully!");
                        }
                        break;
                    case Leave_chat:
                        // The leave request uses the id of the user's membership entry rather than
                        // the user id; without a membership entry nothing is sent.
                        UserChats mUserChat = mChatData.getUserchats().stream()
                                .filter(chats -> chats.getUserId() == PreferenceHelper.getInstance().getUser().getId())
                                .findFirst()
                                .orElse(null);
                        if (mUserChat!=null){
                            mSocketClient.leave_group(mUserChat.getId(), "leave", new Ack() {
                                @Override
                                public void call(Object... args) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = (JSONObject) args[0];
                                                Log.d(TAG, "call: " + jsonObject);
                                                // Same handling as the delete ack: a 200 status
                                                // shows the toast and finishes the activity.
                                                if (jsonObject.getInt("statusCode") == 200) {
                                                    text.setText("Leave Group Successfully!");
                                                    toast.show();
                                                    getActivity().finish();
                                                }

                                            } catch (Exception e) {
                                                AppLog.e(TAG, e.getMessage(), e);
                                            }

                                        }
                                    });

                                }
                            });
                        }
                        break;
                    case unfolow:
                        // "F" sends an unfollow with "U" and switches the row back to follow.
                        // Because && binds tighter than ||, the next test reads as non-null "D" or
                        // non-null "U", which sends a follow request with "R" and shows request
                        // sent. Null and every other code fall to the final branch, which does the
                        // same as "D" or "U".
                        if (mChatData.getFollow()!=null && mChatData.getFollow().equals("F")) {
                            mViewModel.userUnFollow("U",mChatData.getReceiverId());
                            follow_unfollow_txt.setText(getResources().getString(R.string.text_follow));
                            mChatData.setFollow("U");
                            AppCompatImageView follow_unfollow_image = rootView.findViewById(R.id.follow_unfollow_image);
                            follow_unfollow_image.setImageResource(R.drawable.follow);
                        } else if (mChatData.getFollow()!=null && mChatData.getFollow().equals("D") || mChatData.getFollow()!=null && mChatData.getFollow().equals("U")) {
                            mViewModel.userFollow("R",mChatData.getReceiverId());
                            follow_unfollow_txt.setText(getResources().getString(R.string.request_sent));
                            mChatData.setFollow("R");
                        } else {
                            mViewModel.userFollow("R",mChatData.getReceiverId());
                            follow_unfollow_txt.setText(getResources().getString(R.string.request_sent));
                            mChatData.setFollow("R");
                        }
                        break;
                    case Delete_conversation:
                        // Sends the delete for the friend and chat id through the view model, then
                        // recolours the row; the server message from the response is shown by
                        // onDataRecive's delete branch.
                        mViewModel.deleteChat(mChatData.getFriend(), mChatData.getId());
                        delete_txt.setTextColor(getResources().getColor(R.color.name999));
                        CustomTextView delete_txt = rootView.findViewById(R.id.delete_txt);
                        delete_txt.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_icon_color));

                        AppCompatImageView delete_image = rootView.findViewById(R.id.delete_image);
                        delete_image.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.tab_icon_color));
                        break;
                }
            }
        });


        /*
         * cancel call to cancel dialog
         * */
        tv_cancel_block_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; Dialog_Clicked keeps its value until the next row tap
                // sets a new one.
                block_dialog.dismiss();
            }
        });

        // The report dialog's confirm button, used both for reporting and for saving a new group
        // name, depending on Dialog_Clicked.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (Dialog_Clicked) {
                    case Report:
                        // One-to-one chats report the friend by id. Groups send a nested map
                        // {"report": {"type": "REPORTGROUP", "entityId": chat id, "reportReason":
                        // "It's spam"}} with a fixed reason, since the text field is hidden in
                        // report mode.
                        if (mChatData.getType().equals("individual")) {
                            RequestParamModel requestModel = new RequestParamModel<>();
                            requestModel.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER);
                            requestModel.setId(mChatData.getFriend());
                            mHelper.callAPI(getContext(), requestModel);
                            text.setText("User Reported Successfully!");
                        }else{
                            RequestParamModel requestModel = new RequestParamModel<>();
                            requestModel.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);

                            HashMap<String, Object> urlParamsMap = new HashMap<>();
                            HashMap<String, Object> mReportGroup = new HashMap<>();

                            mReportGroup.put("type", "REPORTGROUP");
                            mReportGroup.put("entityId", mChatData.getId());
                            mReportGroup.put("reportReason", "It's spam");

                            urlParamsMap.put("report", mReportGroup);
                            requestModel.setData(urlParamsMap);
                            mHelper.callAPI(getContext(), requestModel);
                            text.setText("Group Reported Successfully !");
                        }
                        // The toast is shown as soon as the request is handed to mHelper, before
                        // any response.
                        toast.show();
                        report_dialog.dismiss();

                        break;
                    case change_group_name:
                        // Accepts names of 2 to 50 characters inclusive: "ab" passes, "a" and a
                        // 51-character name are rejected with a toast and the dialog stays open.
                        // On success the name is written to mChatData before the emit, so the
                        // emitted chat carries it, and the App-level copy of the chat and the
                        // header are updated without waiting for the ack.
                        if (et_dialog.getText().toString().length() >= 2 && et_dialog.getText().toString().length() <= 50) {
                            mChatData.setName(et_dialog.getText().toString());
                            mSocketClient.changeChatName(mChatData, new Ack() {
                                @Override
                                public void call(Object... args) {

                                }
                            });
                            App.getInstance().getChatByID(mChatData.getId()).setName(mChatData.getName());
                            textView.setText(mChatData.getName());
                            report_dialog.dismiss();
                        } else {
                            AlertDialogUtils.showToast(getContext(), ResourceUtils.getString(getContext(), R.string.require_group_name));
                        }
                        break;
                }
            }
        });

        /*
         * Shared media Fragment Opened
         * */
        rootView.findViewById(R.id.li_shared_media).setOnClickListener(new View.OnClickListener() {
            // Adds the shared media screen for this chat id over this fragment, with a back-stack
            // entry.
            @Override
            public void onClick(View v) {
                MediaView_F mediaViewF = new MediaView_F(mViewModel, mChatData.getId());
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.main, mediaViewF, "");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        /*
         * Report call to Cancel
         * */
        tv_cancel_report_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the report dialog.
                report_dialog.dismiss();
            }
        });
        /*
         * To Switch on or off the Mute Conversation
         * */
        switch_chat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the new switch state with a toast.
                if (isChecked) {
                    text.setText("Chat is muted!");
                    toast.show();
                } else {
                    text.setText("Chat is unmuted!");
                    toast.show();

                }
            }
        });
        /*
         * Report Click
         * */
        rootView.findViewById(R.id.li_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the report dialog in report mode: hides the text field and uses the header
                // name, so a one-to-one name appears without its blocked marker.
                Dialog_Clicked = Report;
                et_dialog.setHint("Write here..");
                et_dialog.setVisibility(View.GONE);
                tv_report_name.setText("Are you sure you want to report " + textView.getText().toString() + "?");
                tv_report.setText("REPORT");
                tv_report.setTextColor(Color.parseColor("#D75A4A"));
                report_dialog.show();
            }
        });

        // Same members screen as the make-admin path; its callback replaces mChatData, so a later
        // back press returns the edited chat.
        rootView.findViewById(R.id.li_group_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupMembers groupMembers = new GroupMembers(mChatData, new On_fragment_callback_for_group() {
                    @Override
                    public void onCallBack(Chat mChat) {
                        mChatData = mChat;
                    }
                });
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.main, groupMembers, "");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // The unblock prompt strips "(Blocked)" from the name; the block prompt uses the raw name.
        rootView.findViewById(R.id.li_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Clicked = Bock;
                if (isBlocked) {
                    String name = mChatData.getName();
                    String newString = name;
                    if (name.contains("(Blocked)")) {
                        newString = name.replace("(Blocked)", "");
                    }
                    tv_ation_Text_dialog.setText("Are you sure you want to Unblock " + newString + "?");
                    tv_action_name_dia.setText("UNBLOCK");
                } else {
                    tv_ation_Text_dialog.setText("Are you sure you want to block that user? You won't be able to message " + mChatData.getName());
                    tv_action_name_dia.setText("BLOCK");
                }
                block_dialog.show();
            }
        });

        // Attached only when the chat had messages at view creation; the inner check tests the
        // count again at tap time, so a list emptied later opens no dialog.
        if (mChatData.getMessages().size() > 0) {
            rootView.findViewById(R.id.li_delete_conversation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog_Clicked = Delete_conversation;
                    tv_ation_Text_dialog.setText("Delete this entire conversation? it cannot be Undone.");
                    tv_action_name_dia.setText("DELETE");
                    if (mChatData.getMessages().size() > 0) {
                        block_dialog.show();
                    }
                }
            });
        }

        // No role check is made here; the row itself is visible only to admins.
        rootView.findViewById(R.id.li_delete_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_ation_Text_dialog.setText("Are you sure you want to delete this Group? You won't be able to Undo it. ");
                Dialog_Clicked = delete_group;
                tv_action_name_dia.setText("DELETE");
                block_dialog.show();

            }
        });

        // Decides from the label text, ignoring case: "follow" or "unfollow" opens the matching
        // confirmation, any other label opens nothing, though Dialog_Clicked is still set.
        rootView.findViewById(R.id.li_unfollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Clicked = unfolow;
                if (follow_unfollow_txt.getText().toString().equalsIgnoreCase("follow")) {
                    tv_ation_Text_dialog.setText("Are you sure you want to follow "+mChatData.getName()+"?");
                    tv_action_name_dia.setText("FOLLOW");
                    block_dialog.show();
                } else if (follow_unfollow_txt.getText().toString().equalsIgnoreCase("unfollow")) {
                    tv_ation_Text_dialog.setText("Are you sure you want to unfollow "+mChatData.getName()+"?");
                    tv_action_name_dia.setText("UNFOLLOW");
                    block_dialog.show();
                }
            }
        });

        // An admin who is the only admin is asked to name another admin first, and the confirm
        // then opens the members list instead of leaving. For example, admins [me] give a count of
        // 1 and lead to make_group_admin, while admins [me, another] give 2 and lead to
        // Leave_chat. Non-admins always get the plain leave prompt.
        rootView.findViewById(R.id.li_leave_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserChats mUserChat = mChatData.getUserchats().stream()
                        .filter(chats -> chats.getUserId() == PreferenceHelper.getInstance().getUser().getId())
                        .findFirst()
                        .orElse(null);

                if (mUserChat!=null && mUserChat.getRole().equalsIgnoreCase("admin")){
                    List<UserChats> totalAdmins = mChatData.getUserchats().stream()
                            .filter(chats -> chats.getRole().equalsIgnoreCase("ADMIN"))
                            .collect(Collectors.toList());
                    if (totalAdmins.size()<=1){
                        tv_ation_Text_dialog.setText("Please select another member to be an admin of this group before leaving.");
                        tv_action_name_dia.setText("MAKE SOMEONE ELSE ADMIN");
                        Dialog_Clicked = make_group_admin;
                    }else{
                        tv_ation_Text_dialog.setText("Do you want to leave this group?");
                        tv_action_name_dia.setText("YES");
                        Dialog_Clicked = Leave_chat;
                    }
                }else{
                    tv_ation_Text_dialog.setText("Do you want to leave this group?");
                    tv_action_name_dia.setText("YES");
                    Dialog_Clicked = Leave_chat;
                }
                block_dialog.show();

            }
        });

        // Switches report_dialog to rename mode: prefills the current name, shows the text field
        // and relabels the button SAVE.
        rootView.findViewById(R.id.iv_edit_group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Clicked = change_group_name;
                et_dialog.setText(mChatData.getName().toString());
                et_dialog.setVisibility(View.VISIBLE);
                tv_report_name.setText("Edit Group Name");
                tv_report.setText("SAVE");
                tv_report.setTextColor(Color.parseColor("#106682"));
                report_dialog.show();
            }
        });

        // A new PermissionUtils is made for storage and camera with this fragment as its callback;
        // a grant reaches onPermissionGranted, which opens the picker, and a denial reaches
        // onPermissionError.
        crd_goup_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionManager = new PermissionUtils(getActivity(), new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, Chat_Info_F.this);
            }
        });

        // The root view must be focusable in touch mode and hold focus to receive key events; the
        // back key then runs the same steps as the back arrow and returns true to consume the key,
        // while other keys return false.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onFragmentCallBack.onCallBack("Back Called");
                    on_fragment_callback_for_group.onCallBack(mChatData);
                    getActivity().supportPostponeEnterTransition();
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });

        return rootView;

    }

    /*
     * Forwards permission results to the permission manager
     * */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // mPermissionManager is null until the camera button is tapped, so results before that are
        // ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionManager != null) {
            mPermissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
        }

    }

    /*
     * Handles API responses
     * */
    @Subscribe
    public void onDataRecive(RestServiceResponse response) {
        // Receives EventBus events only while registered between onResume and onPause, and
        // branches on the request code. Follow, unfollow, block and unblock show a fixed message
        // on 200 and the response code message otherwise; delete chat shows the server's message
        // from the body; the two report branches show their fixed message whatever the code. Any
        // exception, such as a failed body cast, is caught and logged.
        try {
            if (response.getRequestCode() == ApiRequestConstant.API_REQ_BLOCK_USER) {
                AppLog.d(TAG, "API_REQ_BLOCK_USER: ");
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse data = (ServerResponse) response.getBody();
                    text.setText("User blocked Successfully!");
                    toast.show();
                } else {
                    text.setText(response.getResponseCodeMessage());
                    toast.show();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_UNBLOCK_USER) {
                AppLog.d(TAG, "API_REQ_BLOCK_USER: ");
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse data = (ServerResponse) response.getBody();
                    text.setText("User Unblocked Successfully!");
                    toast.show();
                } else {
                    text.setText(response.getResponseCodeMessage());
                    toast.show();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_DELETE_CHAT) {
                AppLog.d(TAG, "API_REQ_BLOCK_USER: ");
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse data = (ServerResponse) response.getBody();
                    text.setText(data.getMessage());
                    toast.show();
                } else {
                    text.setText(response.getResponseCodeMessage());
                    toast.show();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_USER_UNFOLLOW) {
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse data = (ServerResponse) response.getBody();
                    text.setText("User Unfollowed successfully");
                    toast.show();
                } else {
                    text.setText(response.getResponseCodeMessage());
                    toast.show();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_USER_FOLLOW) {
                if (response.getResponseCode() == 200) {
                    AppLog.d(TAG, "200: ");
                    ServerResponse data = (ServerResponse) response.getBody();
                    text.setText("Follow request sent successfully");
                    toast.show();
                } else {
                    text.setText(response.getResponseCodeMessage());
                    toast.show();
                }
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_REPORT_USER) {
                text.setText("User Reported Successfully!");
                toast.show();
            } else if (response.getRequestCode() == ApiRequestConstant.API_REQ_REPORT_USER_GROUP) {
                text.setText("Group Reported Successfully!");
                toast.show();
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }


    }

    /*
     * Interface Methods
     * */
    @Override
    public <T> void setDataInView(T var) {
        // Casts the argument to Chat, so any other type throws ClassCastException; the built group
        // name is not stored anywhere in this fragment.
        Chat notChat = (Chat) var;
        notChat.buildGroupName();


    }

    @Override
    public void initView(View rootView) {
        // Assigns the same socket client that onCreateView takes from App.
        mSocketClient = App.getInstance().getSocketClient();
    }

    @Override
    public void enableDisableView(boolean enabled) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showAlertMessage(String message) {

    }

    @Override
    public void onPermissionGranted() {
        // Reached only after the permissions requested by the camera button are granted.
        openImagePicker();
    }

    @Override
    public void onPermissionError(String message) {
        // Appends " is missing." and then "Please try again." to the given permission text and
        // passes it to showAlertMessage.
        String error = " is missing.";
        showAlertMessage(message + error + "Please try again.");
    }


    /**
     * Creates the picker once with this fragment as host and listener, then reuses it; any failure
     * opening it is logged.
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
    public void getBitmapImageFromPhone(File file, Uri uri) {
        // Shows the picked file at once, then stores the file and uri in App before callApi,
        // because callApi reads the file back through App.getImgFile. The upload uses the chat id,
        // the type "groupchat", position 0 and the part file name "abc".
        try {
            ImageUtils.displayImage(getContext(), file, mImgUser, (ProgressBar) rootView.findViewById(R.id.pbLoaderProfileUser));
            App.getInstance().setImgFile(file);
            App.getInstance().setUri(uri);
            callApi(mChatData.getId(), uri, "groupchat", 0, "abc");
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);

        }
    }

    @Override
    public void getCroppedImagesFromPhone(ArrayList<File> aImageFile, List<Uri> aListFileUri) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the picker when one exists, then to the superclass.
        try {
            if (mImgPicker != null) {
                mImgPicker.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Event Bus LifeCycle Methods
     * */

    @Override
    public void onResume() {
        // Registration here pairs with unregistering in onPause; an exception such as a second
        // registration is logged rather than thrown.
        super.onResume();
        try {

            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops onDataRecive from receiving events while the fragment is not in the
            // foreground.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Uploads the picked group picture as multipart: the chat id and the type as form text parts,
     * and a "media" part named by profile_media whose body wraps the file held in App with the
     * given position.
     */
    public void callApi(String chatId, Uri fileuri, String aType, int position, String profile_media) {

        RequestBody mChatID = RequestBody.create(MultipartBody.FORM, String.valueOf(chatId));
        RequestBody mType = RequestBody.create(MultipartBody.FORM, aType);
        // The progress callbacks only log; percentage updates are not shown.
        ProgressRequestBody uploadFile = new ProgressRequestBody(App.getInstance().getImgFile(), fileuri, position, new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage, int positionThread) {

            }

            @Override
            public void onError() {
                AppLog.e("dasdadad", "Error");
            }

            @Override
            public void onFinish() {
                AppLog.e("dasdadad", "Finish");
            }
        });
        MultipartBody.Part fileName = MultipartBody.Part.createFormData("media", profile_media, uploadFile);
        Call<ServerResponse<List<UploadFile>>> callUploadFile = mRestClient.uploadFile(mChatID, mType, fileName);
        callUploadFile.enqueue(new Callback<ServerResponse<List<UploadFile>>>() {

            @Override
            public void onResponse(@NonNull Call<ServerResponse<List<UploadFile>>> call,
                                   @NonNull Response<ServerResponse<List<UploadFile>>> response) {
                try {
                    // Reads the position back from the third part only when that part is a
                    // ProgressRequestBody, so no other part type is cast.
                    if (call.request().body() instanceof MultipartBody) {
                        MultipartBody mb = (MultipartBody) call.request().body();
                        if (mb.part(2).body() instanceof ProgressRequestBody) {
                            ProgressRequestBody retroReq = (ProgressRequestBody) mb.part(2).body();
                            retroReq.getPosition();
                        }
                    }

                    // Uses the first uploaded file; an empty data list throws in get(0), lands in
                    // the catch and skips the App cleanup below.
                    if (response.body() != null && response.body().getData() != null) {
                        UploadFile mUploadFile = response.body().getData().get(0);
                        FilesMedia filesMedia = new FilesMedia();

                        filesMedia.setId(mUploadFile.getId());
                        filesMedia.setName(mUploadFile.getName());
                        filesMedia.setModel(mUploadFile.getModel());
                        filesMedia.setMeta(mUploadFile.getMeta());
                        filesMedia.setHash(mUploadFile.getHash());
                        filesMedia.setMediaUrl(mUploadFile.getImageUrl());
                        // Storing the new image url in mChatData means the callbacks on exit
                        // return the chat with its new picture.
                        mChatData.setMediaUrl(mUploadFile.getImageUrl());

                    }
                    // Clears the file and uri held in App after a handled response; on failure
                    // they stay set.
                    App.getInstance().setImgFile(null);
                    App.getInstance().setUri(null);
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServerResponse<List<UploadFile>>> call,
                                  @NonNull Throwable t) {
                try {
                    // A failed upload is only logged.
                    AppLog.e(TAG, "API_REQ_DELETE_ASSIGN_LESSON " + t.getMessage());
                } catch (Exception e) {
                    try {
                        AppLog.e(TAG, e.getMessage(), e);
                    } catch (Exception e1) {
                        AppLog.e(TAG, e1.getMessage(), e1);
                    }
                }
            }
        });
    }

}
