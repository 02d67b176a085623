/*
 * Shows a list of chats, both one-to-one and group, and lets the user act on each row.
 * onBindViewHolder fills each row through ViewHolder.onBindView with the avatar, name,
 * last-message preview, time and unread badge. It also wires a tap, which opens the chat or a
 * friend-request dialog, and a long press, which opens a bottom sheet of actions. Those actions
 * send requests through the injected ServiceHelper, or delete a group through the socket client.
 * Rows are read from mListClone by position. The long-pressed chat is kept in the shared dao
 * field, which every sheet listener reads. onCreateViewHolder must run first, because it performs
 * the injection, fetches the socket client and builds the dialogs and the toast view. The context
 * must be a TabbarActivity, since several paths cast it to one.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.ServerRequest;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.model.event.RequestParamModel;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.rest.ServiceHelper;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.GroupMembers;
import com.selmelia.pandasocial.ui.view.RecyclerViewItemEnabler;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ApiRequestConstant;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Rows come from mListClone and not from the base adapter's list, except in updateUserStatus,
 * which walks getList(); setData replaces only mListClone.
 */
public class ContactsAdapter extends BaseRecyclerViewAdapter<Chat> implements Filterable, RecyclerViewItemEnabler {
    /**
     * Log tag used by every AppLog and Log call in the adapter, including the socket callback.
     */
    private static String TAG = ContactsAdapter.class.getSimpleName();
    private Context context;
    public static ArrayList blocked_users = new ArrayList();
    /**
     * This dialog and the views below it are rebuilt on every onCreateViewHolder call, so they
     * always hold the objects from the most recent view-holder creation.
     */
    Dialog block_dialog;
    CustomTextView tv_ation_Text_dialog;
    CustomTextView tv_action_name_dia;
    CustomTextView tv_status;
    EditText et_dialog;
    CustomTextView tv_cancel_report_dialog;
    View layout;
    View rowView;
    LayoutInflater inflater2;
    Dialog report_dialog;
    CustomTextView tv_report_name;
    CustomTextView follow_unfollow_txt;
    /**
     * Boxed flag set on each long press of a one-to-one chat; the Block/UnBlock action reads it to
     * choose between the block and the unblock request. It stays null until the first such long
     * press, and the group path never reads it.
     */
    Boolean isBlocked;
    /**
     * Chat of the most recent long press. The sheet listeners read this field rather than a
     * captured local, and the GroupMembers callback can replace it.
     */
    Chat dao;
    /**
     * Filled by the injection in onCreateViewHolder, so it is null until the first view holder has
     * been created.
     */
    @Inject
    ServiceHelper mHelper;
    /**
     * Starts as the same list object passed to the constructor, not a copy. Bound positions, click
     * handlers and the filter all index this list.
     */
    private List<Chat> mListClone;
    private ItemFilter mFilter;
    /**
     * Applied to each row's itemView on bind; isAllItemsEnabled changes it.
     */
    private boolean isAllEnable = true;
    private View.OnClickListener onAcceptDeclineClickListener;
    private SocketClient mSocketClient;
    CustomTextView tv_report;
    CustomTextView tv_block;
    CustomTextView tv_cancel_block_dialog;
    CustomTextView textView;
    /**
     * Status labels loaded once from resources; only index 1 is used, as the fallback status icon
     * in onBindView.
     */
    private String[] statusList;

    /**
     * Tag passed to the constructor. onBindView reads this field as `position`, so an adapter
     * built with tag 0 hides the last-message preview on every row, not just the first.
     */
    private int position = 0;

    public ContactsAdapter(int tag, Context context, List<Chat> list) {
        super(context, list);
        this.position = tag;
        this.context = context;
        // Aliasing means changes the caller makes to its list show up here once the adapter is
        // notified.
        mListClone = list;
        mFilter = new ItemFilter();
        // Throws if the status array resource is missing; that resource is the source of
        // statusList.
        statusList = context.getResources().getStringArray(R.array.status);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row uses row_layout_collaborating and is not attached yet (attachToRoot false),
        // so the RecyclerView can add it itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.row_layout_collaborating, parent, false);
        // This cast throws ClassCastException unless the context is a TabbarActivity.
        inflater2 = ((TabbarActivity) context).getLayoutInflater();
        // This inflated view becomes the custom toast body shown after a group is deleted; it is
        // replaced each time a holder is created.
        layout = inflater2.inflate(R.layout.custom_toast_layout, parent, false);
        report_dialog = new Dialog(context);
        block_dialog = new Dialog(context);
        block_dialog.setContentView(R.layout.block_dialog_layout);
        report_dialog.setContentView(R.layout.dialog_layout);
        tv_ation_Text_dialog = (CustomTextView) block_dialog.findViewById(R.id.tv_ation_Text_dialog);
        tv_action_name_dia = (CustomTextView) block_dialog.findViewById(R.id.tv_action_name_dia);
        tv_report = report_dialog.findViewById(R.id.tv_report);
        tv_cancel_block_dialog = (CustomTextView) block_dialog.findViewById(R.id.tv_cancel);
        tv_cancel_report_dialog = report_dialog.findViewById(R.id.tv_cancel_report);
        tv_report_name = report_dialog.findViewById(R.id.tv_report_name);
        et_dialog = (EditText) report_dialog.findViewById(R.id.et_dialog);
        // The dialogs span the full width with wrapped height, and a transparent window background
        // lets only the layout's own drawing show.
        report_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        block_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        report_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        block_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Injection happens here rather than in the constructor. Long-press actions can therefore
        // rely on mHelper only after at least one view holder exists.
        App.getInstance().component().inject(this);
        mSocketClient = App.getInstance().getSocketClient();
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContactsAdapter.ViewHolder viewHolder = (ContactsAdapter.ViewHolder) holder;
        // Set on every bind because holders are recycled and may carry the enabled state from an
        // earlier row.
        holder.itemView.setEnabled(isAllEnable);

        // The guard skips binding when the position is beyond the current list, for example after
        // setData swapped in a shorter list without a full refresh.
        if (mListClone.size() > position)
            viewHolder.onBindView(mListClone.get(position), position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position was captured when the row was bound, so it is checked again against
                // the list size at click time.
                if (position < mListClone.size()) {
                    Chat dataModel = mListClone.get(position);
                    // The global unread count drops by one per opened chat, whatever the chat's
                    // own count is. A chat with 5 unread messages lowers the total by 1.
                    if (dataModel.getUnread() > 0) {
                        App.getInstance().setUnreadMessageCount(App.getInstance().getUnreadMessageCount() - 1);
                    }

                    openChatValidations(dataModel, position);

                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false for a stale position leaves the long press unconsumed, so no
                // sheet is shown.
                if (position >= mListClone.size()) return false;
                dao = mListClone.get(position);
                final BottomSheetDialog bsd = new BottomSheetDialog(context, R.style.CustomDialog);
                bsd.setContentView(R.layout.bottom_sheet_for_postfragments);
                LinearLayout menu_public = bsd.findViewById(R.id.li_public);
                LinearLayout menu_private = bsd.findViewById(R.id.li_private);
                LinearLayout menu_view = bsd.findViewById(R.id.li_view);
                LinearLayout menu_edit = bsd.findViewById(R.id.li_edit);
                AppCompatImageView iv_public = bsd.findViewById(R.id.iv_public);
                AppCompatImageView iv_private = bsd.findViewById(R.id.iv_private);
                AppCompatImageView iv_view = bsd.findViewById(R.id.iv_view);
                AppCompatImageView iv_edit = bsd.findViewById(R.id.iv_edit);
                CustomTextView tv_private = bsd.findViewById(R.id.tv_private);
                CustomTextView tv_public = bsd.findViewById(R.id.tv_public);
                CustomTextView tv_view = bsd.findViewById(R.id.tv_view);
                CustomTextView tv_edit = bsd.findViewById(R.id.tv_edit);

                // All four rows are made visible first because sheets are built fresh and the
                // group branch hides some of them.
                menu_private.setVisibility(View.VISIBLE);
                menu_public.setVisibility(View.VISIBLE);
                menu_view.setVisibility(View.VISIBLE);
                menu_edit.setVisibility(View.VISIBLE);

                // The comparison with "group" is case-sensitive here, unlike the equalsIgnoreCase
                // check in onBindView.
                if (dao.getType().equals("group")) {

                    // Only group admins may delete the group
                    UserChats userChat = dao.getUserchats().stream().filter(userChats -> userChats.getUserId() == PreferenceHelper.getInstance().getUser().getId()).findFirst().orElse(null);
                    if (userChat != null && userChat.getRole().equalsIgnoreCase("admin")) {
                        menu_view.setVisibility(View.VISIBLE);
                    } else {
                        menu_view.setVisibility(View.GONE);
                    }

                    // A group sheet offers Group Members, Delete Group (admins only) and Report;
                    // the row that holds the follow or leave action is hidden.
                    menu_public.setVisibility(View.GONE);

                    iv_private.setImageResource(R.drawable.ic_group__members);
                    tv_private.setText("Group Members");
                    tv_private.setTextColor(context.getResources().getColor(R.color.name555));

                    iv_public.setImageResource(R.drawable.ic_leave_chat_icon);
                    tv_public.setText("Leave Chat");
                    tv_public.setTextColor(context.getResources().getColor(R.color.name555));

                    iv_view.setImageResource(R.drawable.ic_bin_icon);
                    tv_view.setText("Delete Group");
                    tv_view.setTextColor(context.getResources().getColor(R.color.red));

                    iv_edit.setImageResource(R.drawable.dislike);
                    tv_edit.setText("Report");
                    tv_edit.setTextColor(context.getResources().getColor(R.color.red));


                } else {

                    iv_private.setImageResource(R.drawable.delete);
                    tv_private.setText("Delete Conversation");
                    tv_private.setTextColor(context.getResources().getColor(R.color.name555));

                    // Follow codes map to labels as follows: "F" shows Unfollow and "R" shows the
                    // request-sent label. "D", "U" or null show Follow. Any other non-null code
                    // leaves the layout's own text and icon.
                    if (dao.getFollow() != null && dao.getFollow().equals("F")) {
                        tv_public.setText(context.getResources().getString(R.string.text_unfollow));
                        iv_public.setImageResource(R.drawable.ic_unfollow);
                    } else if (dao.getFollow() != null && !dao.getFollow().equals("D") && !dao.getFollow().equals("U")) {
                        if (dao.getFollow() != null && dao.getFollow().equals("R")) {
                            tv_public.setText(context.getResources().getString(R.string.request_sent));
                            iv_public.setImageResource(R.drawable.follow);
                        }
                    } else {
                        tv_public.setText(context.getResources().getString(R.string.text_follow));
                        iv_public.setImageResource(R.drawable.follow);
                    }

                    tv_public.setTextColor(context.getResources().getColor(R.color.name555));

                    iv_view.setImageResource(R.drawable.ic_block);
                    tv_view.setTextColor(context.getResources().getColor(R.color.red));
                    // UnBlock shows only when the current user did the blocking. A chat blocked by
                    // the other side, or not blocked (0), shows Block.
                    if (dao.getBlockedBy() != 0 && dao.getBlockedBy() == PreferenceHelper.getInstance().getUser().getId()) {
                        isBlocked = true;
                        iv_view.setImageResource(R.drawable.ic_block);
                        tv_view.setText("UnBlock");
                    } else {
                        isBlocked = false;
                        tv_view.setText("Block");
                        iv_view.setImageResource(R.drawable.ic_block);
                    }

                    tv_edit.setTextColor(context.getResources().getColor(R.color.red));
                    iv_edit.setImageResource(R.drawable.dislike);

                    tv_edit.setText("Report");

                }

                menu_private.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // For groups, GroupMembers is added over drawer_layout and pushed on the
                        // back stack, so Back closes it. Its callback replaces dao with the chat
                        // it returns.
                        if (dao.getType().equals("group")) {
                            FragmentTransaction ft=  ((TabbarActivity) context).getSupportFragmentManager().beginTransaction();
                            GroupMembers deleteDialog = new GroupMembers(dao, new On_fragment_callback_for_group() {
                                @Override
                                public void onCallBack(Chat dao) {
                                    ContactsAdapter.this.dao = dao;
                                }
                            });
                            ft.add(R.id.drawer_layout, deleteDialog,"");
                            ft.addToBackStack(null);
                            ft.commit();
                            notifyDataSetChanged();
                        } else {
                            // Deleting a conversation sends a request only when the chat has at
                            // least one message; it carries the friend id and the chat id.
                            if (dao.getMessages() != null && dao.getMessages().size() > 0) {
                                RequestParamModel mRequestParamModel = new RequestParamModel();
                                mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_DELETE_CHAT);
                                mRequestParamModel.setId(dao.getFriend());
                                mRequestParamModel.setChatId(dao.getId());
                                mHelper.callAPI(context, mRequestParamModel);
                                notifyDataSetChanged();
                            }
                        }
                        bsd.dismiss();
                    }
                });

                menu_public.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // For groups this action only dismisses the sheet, since the row is hidden
                        // for them anyway.
                        if (!dao.getType().equals("group")) {
                            // "F" becomes "U" locally and sends the unfollow request with feed
                            // type "U" for the receiver id.
                            if (dao.getFollow() != null && dao.getFollow().equals("F")) {
                                dao.setFollow("U");
                                // The shared refresh flag is raised before each follow change, and
                                // the local follow code is updated before the server answers.
                                PreferenceHelper.getInstance().setisRefresh(true);
                                RequestParamModel mRequestParamModel = new RequestParamModel();
                                mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_UNFOLLOW);
                                ServerRequest sr = new ServerRequest();
                                CreateFeedRequest feed = new CreateFeedRequest();
                                feed.setType("U");
                                feed.setUserFollowId(dao.getReceiverId());
                                sr.setFeed(feed);
                                mRequestParamModel.setData(sr);
                                mHelper.callAPI(context, mRequestParamModel);
                                notifyDataSetChanged();
                            } else if (dao.getFollow() != null && dao.getFollow().equals("D")) {
                                dao.setFollow("R");
                                PreferenceHelper.getInstance().setisRefresh(true);
                                RequestParamModel mRequestParamModel = new RequestParamModel();
                                mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_FOLLOW);
                                ServerRequest sr = new ServerRequest();
                                CreateFeedRequest feed = new CreateFeedRequest();
                                feed.setType("R");
                                feed.setUserFollowId(dao.getReceiverId());
                                sr.setFeed(feed);
                                mRequestParamModel.setData(sr);
                                mHelper.callAPI(context, mRequestParamModel);
                                notifyDataSetChanged();
                            } else if (dao.getFollow() != null && dao.getFollow().equals("U")) {
                                dao.setFollow("R");
                                PreferenceHelper.getInstance().setisRefresh(true);
                                RequestParamModel mRequestParamModel = new RequestParamModel();
                                mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_FOLLOW);
                                ServerRequest sr = new ServerRequest();
                                CreateFeedRequest feed = new CreateFeedRequest();
                                feed.setType("R");
                                feed.setUserFollowId(dao.getReceiverId());
                                sr.setFeed(feed);
                                mRequestParamModel.setData(sr);
                                mHelper.callAPI(context, mRequestParamModel);
                                notifyDataSetChanged();
                            } else {
                                dao.setFollow("R");
                                PreferenceHelper.getInstance().setisRefresh(true);
                                RequestParamModel mRequestParamModel = new RequestParamModel();
                                mRequestParamModel.setRequestType(ApiRequestConstant.API_REQ_USER_UNFOLLOW);
                                ServerRequest sr = new ServerRequest();
                                CreateFeedRequest feed = new CreateFeedRequest();
                                feed.setType("R");
                                feed.setUserFollowId(dao.getReceiverId());
                                sr.setFeed(feed);
                                mRequestParamModel.setData(sr);
                                mHelper.callAPI(context, mRequestParamModel);
                                notifyDataSetChanged();
                            }
                        }
                        bsd.dismiss();
                    }
                });

                menu_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                         if (dao.getType().equals("group")) {

                            // The group is deleted over the socket rather than through
                            // ServiceHelper, and the answer arrives in an Ack callback.
                            mSocketClient.deleteGroup(dao.getId(), new Ack() {
                                @Override
                                public void call(Object... args) {


                                    ((TabbarActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A missing argument, a non-JSON payload or a
                                                // missing statusCode key throws here and is only
                                                // logged by the catch below.
                                                JSONObject data = (JSONObject) args[0];
                                                Log.d(TAG, "call: " + data);
                                                // Only statusCode 200 gives feedback; any other code
                                                // is silently ignored.
                                                if (data.getInt("statusCode") == 200) {


                                                    Toast toast = new Toast(context);
                                                    toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                                                    toast.setDuration(Toast.LENGTH_LONG);
                                                    // The view inflated in onCreateViewHolder is reused
                                                    // as the toast body, and its text child is rewritten
                                                    // each time.
                                                    toast.setView(layout);
                                                    TextView text = layout.findViewById(R.id.text);
                                                    text.setText("Group Deleted Successfully!");
                                                    toast.show();

                                                    // This only rebinds rows; the deleted group stays in
                                                    // mListClone unless something else removes it.
                                                    notifyDataSetChanged();
                                                }
                                            } catch (Exception e) {
                                                AppLog.e(TAG, e.getMessage(), e);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        else {
                            // The isBlocked value decides the action, and it was set when the
                            // sheet was built from the same dao.
                            if (isBlocked) {
                                // Unblocking is sent only when checkInternetConnection passes; the
                                // block request below is sent without that check.
                                if (ValidationUtils.checkInternetConnection(context)) {
                                    RequestParamModel requestParam = new RequestParamModel();
                                    requestParam.setRequestType(ApiRequestConstant.API_REQ_UNBLOCK_USER);
                                    requestParam.setId(dao.getFriend());
                                    mHelper.callAPI(context, requestParam);
                                    notifyDataSetChanged();
                                }
                            } else {
                                RequestParamModel requestParam = new RequestParamModel();
                                requestParam.setRequestType(ApiRequestConstant.API_REQ_BLOCK_USER);
                                requestParam.setId(dao.getFriend());
                                mHelper.callAPI(context, requestParam);
                                notifyDataSetChanged();
                            }
                        }
                        bsd.dismiss();
                    }
                });

                // Groups are reported with request 98 and the report body Chat_Info_F sends
                // (type REPORTGROUP, the chat id as entityId, a fixed reason).
                // Individual chats are reported with request 28 and the friend id.
                menu_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (dao.getType().equals("group")) {
                            RequestParamModel requestParam = new RequestParamModel();
                            requestParam.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER_GROUP);
                            requestParam.setChatId(dao.getId());
                            requestParam.setType("REPORTGROUP");
                            HashMap<String, Object> mReportGroup = new HashMap<>();
                            mReportGroup.put("type", "REPORTGROUP");
                            mReportGroup.put("entityId", dao.getId());
                            mReportGroup.put("reportReason", "It's spam");
                            HashMap<String, Object> urlParamsMap = new HashMap<>();
                            urlParamsMap.put("report", mReportGroup);
                            // The group report passes a HashMap as its data, while the follow
                            // actions pass a ServerRequest.
                            requestParam.setData(urlParamsMap);
                            mHelper.callAPI(context, requestParam);
                            notifyDataSetChanged();
                        }  else {
                            RequestParamModel requestParam = new RequestParamModel();
                            requestParam.setRequestType(ApiRequestConstant.API_REQ_REPORT_USER);
                            // An individual report carries only the friend id, with no reason or
                            // body.
                            requestParam.setId(dao.getFriend());
                            mHelper.callAPI(context, requestParam);
                            notifyDataSetChanged();
                        }

                        bsd.dismiss();
                    }
                });

                // Listeners are attached before show, so every sheet row is live as soon as the
                // sheet appears.
                bsd.show();

                return true;
            }
        });
    }

    /**
     * A null chat or position -1 means there is nothing to open. Otherwise the chat's state picks
     * one of three outcomes, and a chat with no messages that cannot send does nothing.
     */
    private void openChatValidations(Chat dataModel, int position) {
        if (dataModel == null || position == -1) {
            return;
        }

        // A chat that allows sending opens CollaboratingChatActivity for a result, with the chat
        // id and the other user's id; the cast needs an Activity context.
        if (dataModel.isCanSendMessage())
        {
            CollaboratingChatActivity.startForResultCollaborateActivity((Activity) context, dataModel.getId(), dataModel.getOtherUserId());
        }  else if (dataModel.getMessages() != null && dataModel.getMessages().size() > 0){
            // Unlike the row preview, which uses the last message, this reads the first message's
            // metadata to learn who must accept the request.
            int userId = dataModel.getMessages().get(0).getMetaData().getAcceptorId();
            if (userId == PreferenceHelper.getInstance().getUser().getId()) {
                // When the current user is the acceptor, the accept/decline dialog is shown.
                openFriendRequestUpdateStatusDialog(dataModel, position);
            } else {
                // Otherwise an informational dialog shows the notify_request text filled with the
                // chat name; both callbacks do nothing.
                AlertDialogUtils.showDialogWithOkButton(context, context.getResources().getString(R.string.notify_request, dataModel.getName()), new AlertDialogUtils.PositiveNegativeCallback() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so it has to tell them apart through the tags
     * set below. setOnAcceptDeclineClickListener must be called before this runs, or the buttons
     * get a null listener and do nothing.
     */
    private void openFriendRequestUpdateStatusDialog(Chat dataModel, int position) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.row_layout_invite, null);
        Dialog pandaPostOptionDialog = AlertDialogUtils.showCustomViewDialog(context, inflatedView);

        View txtAccept = inflatedView.findViewById(R.id.txtAcceptInvite);
        View txtDecline = inflatedView.findViewById(R.id.txtDeclineInvite);
        AppCompatImageView userImg = inflatedView.findViewById(R.id.imgUserInvite);
        ProgressBar pbLoader = inflatedView.findViewById(R.id.pbLoaderImgInvite);
        CustomTextView txtName = inflatedView.findViewById(R.id.txtUserNameInvite);
        CustomTextView txtCity = inflatedView.findViewById(R.id.txtCityInvite);
        // The invite layout's description line is not used for chat requests, so it is hidden.
        inflatedView.findViewById(R.id.txtDescInvite).setVisibility(View.GONE);

        try {
            if (ValidationUtils.isValidList(dataModel.getUserchats())) {
                // The individual fields are built before getName and getImgUrl are read, the same
                // step onBindView takes for one-to-one chats.
                dataModel.buildIndividualObject();
                txtName.setText(dataModel.getName());
                ImageUtils.displayUserImage(context, dataModel.getImgUrl(), userImg, pbLoader);
            }
        } catch (Resources.NotFoundException e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

        if (ValidationUtils.isValidList(dataModel.getMessages())) {
            // The city slot is reused to show the first message's text, which is the request
            // message.
            txtCity.setText(dataModel.getMessages().get(0).getMessageBody());
        }

        // Tag layout for both buttons: the plain tag holds the dialog so the listener can dismiss
        // it. txtAcceptInvite holds the chat, the row_layout_invite key holds the position, and
        // txtDeclineInvite holds the action label.
        txtAccept.setTag(pandaPostOptionDialog);
        txtAccept.setTag(R.id.txtAcceptInvite, dataModel);
        txtAccept.setTag(R.layout.row_layout_invite, position);
        // The accept/decline label string is the only tag that differs between the two buttons.
        txtAccept.setTag(R.id.txtDeclineInvite, context.getString(R.string.accept_request));
        txtAccept.setOnClickListener(onAcceptDeclineClickListener);

        txtDecline.setTag(pandaPostOptionDialog);
        txtDecline.setTag(R.id.txtAcceptInvite, dataModel);
        txtDecline.setTag(R.layout.row_layout_invite, position);
        txtDecline.setTag(R.id.txtDeclineInvite, context.getString(R.string.decline_request));
        txtDecline.setOnClickListener(onAcceptDeclineClickListener);

        pandaPostOptionDialog.show();
    }

    /**
     * Must be set before any request dialog opens, because the listener is read at the moment the
     * dialog is built.
     */
    public void setOnAcceptDeclineClickListener(View.OnClickListener onAcceptDeclineClickListener) {
        this.onAcceptDeclineClickListener = onAcceptDeclineClickListener;
    }


    /**
     * The list is swapped without notifying, so the caller must call a notify method for the rows
     * to change.
     */
    public void setData(List<Chat> list) {
        this.mListClone = list;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mListClone != null ? mListClone.size() : 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * All bound rows are rebound so each itemView picks up the new isAllEnable value in
     * onBindViewHolder.
     */
    @Override
    public void isAllItemsEnabled(boolean flag) {
        isAllEnable = flag;
        // The range covers exactly getItemCount() rows starting at 0.
        notifyItemRangeChanged(0, getItemCount());
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The root's layout params are changed per row to add bottom spacing under the last item.
         */
        private RelativeLayout mRlRoot;
        private AppCompatImageView mImgUser, mImgStatus;
        private ProgressBar mPbImg;
        private CustomTextView mTxtName, mTxtLastMessage, mTxtTime, mTxtUnReadCount;

        public ViewHolder(View itemView) {
            super(itemView);
            mRlRoot = itemView.findViewById(R.id.rlRootCollaborating);
            mImgUser = itemView.findViewById(R.id.imgStudent);
            mPbImg = itemView.findViewById(R.id.pbLoaderStudent);
            mTxtName = itemView.findViewById(R.id.txtStudentName);
            mTxtLastMessage = itemView.findViewById(R.id.txtStudentLatsMessage);
            mTxtTime = itemView.findViewById(R.id.txtStudentLastMessageTime);
            mTxtUnReadCount = itemView.findViewById(R.id.txtStudentUnreadMessageCount);
            mImgStatus = itemView.findViewById(R.id.imgStatus);

        }

        /**
         * The whole bind is wrapped in one try, so any exception is logged and leaves the row
         * partly filled with whatever was set before it.
         */
        public void onBindView(Chat dataModel, int bindPosition) {

            try {
                // Colors and the status icon are reset first because a recycled holder may still
                // carry bold or black styling from an unread row.
                mImgStatus.setVisibility(View.GONE);
                mTxtName.setTextColor(context.getColor(R.color.name555));
                mTxtLastMessage.setTextColor(context.getColor(R.color.tab_icon_color));

                // The one-to-one branch needs a non-empty type other than "group", ignoring case.
                // A null or empty type falls through to the group branch.
                if (ValidationUtils.isValidString(dataModel.getType()) && !dataModel.getType().equalsIgnoreCase("group")) {
                    AppLog.d(TAG, dataModel.getUserStatus() + " - " + mTxtName.getText());
                    dataModel.buildIndividualObject();

                    // A chat blocked by another user shows the default icon, passed as a resource
                    // id in string form. A chat blocked by the current user, or not blocked, shows
                    // its real image.
                    if(dataModel.getBlockedBy() != 0 && dataModel.getBlockedBy() != PreferenceHelper.getInstance().getUser().getId())
                        ImageUtils.displayUserImage(context, String.valueOf(R.drawable.icon_user_default), mImgUser, mPbImg);
                    else
                        ImageUtils.displayUserImage(context, dataModel.getImgUrl(), mImgUser, mPbImg);

                    // This visibility is always overwritten by the subscription check that
                    // follows.
                    if (dataModel.getBlockedBy() > 0) {
                        mImgStatus.setVisibility(View.GONE);
                    }
                    else {
                        mImgStatus.setVisibility(View.VISIBLE);
                    }

                    // The final status icon depends only on subscription: a subscribed receiver
                    // shows the circular icon, and anyone else hides it.
                    if (App.getInstance().isSubscribedUser(dataModel.getReceiverId())) {
                        mImgStatus.setImageResource(R.drawable.ic_circular);
                        mImgStatus.setVisibility(View.VISIBLE);
                    } else {
                        mImgStatus.setImageDrawable(Utils.getIconFromStatus(context, statusList[1], false));
                        mImgStatus.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Groups show their media URL with the group drawable as placeholder.
                    ImageUtils.displayUserImageWithPlaceholder(context, dataModel.getMediaUrl(), mImgUser, mPbImg, R.drawable.ic_group);

                    // The group name is built before getName is read below, so the row title shows
                    // the built name.
                    dataModel.buildGroupName();

                }

                String strName = dataModel.getName();
                mTxtName.setText(strName);

                String updateTime = dataModel.getUpdatedAt();
                // The chat's updatedAt fills the time first; a last message, when present,
                // overwrites it below.
                mTxtTime.setText(DateTimeUtils.displayChatDataFormat(updateTime, false));

                // With unread messages the whole name turns black and bold; the span covers 0 to
                // its full length.
                if (dataModel.getUnread() > 0) {
                    mTxtName.setTextColor(context.getColor(R.color.black));
                    SpannableString SpanString = new SpannableString(strName);
                    SpanString.setSpan(new StyleSpan(Typeface.BOLD), 0, strName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTxtName.setText(SpanString);
                }
                // While the other side is not typing, the preview comes from the messages;
                // otherwise the typing text replaces it.
                if (!dataModel.isTyping())
                {

                    if (ValidationUtils.isValidList(dataModel.getMessages())) {

                        // The preview uses the last message in the list; an empty list would give
                        // -1, which the branch below handles.
                        int lastIndex = dataModel.getMessages().size() - 1;


                        // This reads the adapter's tag, not the row index. Tag 0 hides the preview
                        // with GONE and the time with INVISIBLE, which keeps the time's space in
                        // the layout.
                        if (position == 0) {
                            // Hide last message text and time
                            mTxtLastMessage.setVisibility(View.GONE);
                            mTxtTime.setVisibility(View.INVISIBLE);


                        } else if (lastIndex == -1) {
                            // With no messages, a group names its creator and a one-to-one chat
                            // shows the start-conversation prompt.
                            if (!dataModel.isIndividualChat()) {
                                //SHOW WHEN GROUP AND NO MESSAGES IN GROUP
                                if (dataModel.getUserId() == PreferenceHelper.getInstance().getUser().getId()) {
                                    mTxtLastMessage.setText("You created a group.");
                                } else {
                                    // The creator's name is looked up among the chat's users by
                                    // id, and nothing is set if that user is not found.
                                    User userData = dataModel.getUsers().stream().filter(user -> user.getId() == dataModel.getUserId()).findFirst().orElse(null);
                                    if(userData != null) {
                                        mTxtLastMessage.setText(userData.getName() + " created a group.");
                                    }
                                }

                            }
                            else {
                                mTxtLastMessage.setText(ResourceUtils.getString(context, R.string.start_conversation));

                            }
                        }
                        else {


                            if (dataModel.isIndividualChat()) {

                                // The body is shortened for the preview, so "Sent you a photo"
                                // becomes "Sent a photo".
                                if (dataModel.getMessages().get(lastIndex).getMessageBody().contains("Sent you")) {

                                    String msgBody = dataModel.getMessages().get(lastIndex).getMessageBody().replace("Sent you", "Sent");

                                    if(dataModel.getMessages().get(lastIndex).getUserId() == PreferenceHelper.getInstance().getUser().getId())
                                        mTxtLastMessage.setText("You: "+ Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                    else
                                        mTxtLastMessage.setText(dataModel.getMessages().get(lastIndex).getName() + ": " +  Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                } else {
                                    String msgBody = dataModel.getMessages().get(lastIndex).getMessageBody();

                                    if(dataModel.getMessages().get(lastIndex).getUserId() == PreferenceHelper.getInstance().getUser().getId())
                                        mTxtLastMessage.setText("You: "+ Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                    else
                                        mTxtLastMessage.setText(Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                }

                            } else {

                                if (dataModel.getMessages().get(lastIndex).getMessageBody().contains("Sent you")) {

                                    String msgBody = dataModel.getMessages().get(lastIndex).getMessageBody().replace("Sent you", "Sent");

                                    if(dataModel.getMessages().get(lastIndex).getUserId() == PreferenceHelper.getInstance().getUser().getId())
                                        mTxtLastMessage.setText("You: "+ Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                    else
                                        mTxtLastMessage.setText(dataModel.getMessages().get(lastIndex).getName() + ": " +  Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                } else {
                                    String msgBody = dataModel.getMessages().get(lastIndex).getMessageBody();

                                    if(dataModel.getMessages().get(lastIndex).getUserId() == PreferenceHelper.getInstance().getUser().getId())
                                        mTxtLastMessage.setText("You: "+ Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                    else
                                        mTxtLastMessage.setText(dataModel.getMessages().get(lastIndex).getName() + ": " + Utils.makeSpannable(msgBody, "@\\[(.*?)\\]", false, context));
                                }
                            }

                            // With unread messages the preview is rebuilt from the displayed text,
                            // then made black and bold across its whole length.
                            if (dataModel.getUnread() > 0) {
                                mTxtLastMessage.setTextColor(context.getColor(R.color.black));
                                Spannable SpanString = Utils.makeSpannable(mTxtLastMessage.getText().toString(), "@\\[(.*?)\\]", false, context);
                                SpanString.setSpan(new StyleSpan(Typeface.BOLD), 0, SpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTxtLastMessage.setText(SpanString);
                            }
                        }

                        // The last message's createdAt replaces the updatedAt time shown earlier.
                        if (lastIndex != -1) {
                            String messageTime = dataModel.getMessages().get(lastIndex).getCreatedAt();
                            mTxtTime.setText(DateTimeUtils.displayChatDataFormat(messageTime, false));
                        }

                    } else {

                        // With no messages the preview is blanked so a recycled holder does not
                        // keep the previous chat's text, and tag 0 also hides it.
                        if (position == 0) {
                            // Hide last message text
                            mTxtLastMessage.setVisibility(View.GONE);
                            mTxtLastMessage.setText("");
                        } else {
                            mTxtLastMessage.setText("");
                        }
                    }
                } else {

                    // While typing, the time still follows the last message when one exists.
                    if (ValidationUtils.isValidList(dataModel.getMessages())) {
                        int lastIndex = dataModel.getMessages().size() - 1;
                        String messageTime = dataModel.getMessages().get(lastIndex).getCreatedAt();
                        mTxtTime.setText(DateTimeUtils.displayChatDataFormat(messageTime, false));
                    }

                    if (position == 0) {
                        // Hide last message text
                        mTxtLastMessage.setVisibility(View.GONE);
                    } else {
                        // The typing text is set as SPANNABLE so the styled string from
                        // getTypingString keeps its spans.
                        mTxtLastMessage.setText(Utils.getTypingString(context, dataModel.getTypingString()), TextView.BufferType.SPANNABLE);
                    }
                }

                // The badge shows the raw unread count, for example 3, and is hidden at zero or
                // below.
                if (dataModel.getUnread() > 0) {
                    mTxtUnReadCount.setVisibility(View.VISIBLE);
                    mTxtUnReadCount.setText(String.valueOf(dataModel.getUnread()));
                } else {
                    mTxtUnReadCount.setVisibility(View.GONE);
                }

                // Inside TabbarActivity the last row gets a 180-pixel bottom margin. Every other
                // row is reset to 0 so recycled holders lose the extra space.
                if(context instanceof TabbarActivity) {
                    RecyclerView.LayoutParams mlp = (RecyclerView.LayoutParams) mRlRoot.getLayoutParams();
                    if (bindPosition == mListClone.size() - 1) {
                        mlp.setMargins(0, 0, 0, 180);
                    } else {
                        mlp.setMargins(0, 0, 0, 0);
                    }
                }

            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * performFiltering runs on Filter's worker thread and reads mListClone without copying it
     * first.
     */
    private class ItemFilter extends Filter {

        String currentSearchText = "";

        /**
         * The match is a case-insensitive substring on the chat name, so "an" matches "Hannah" and
         * "ANNA".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final String filterString = constraint.toString().toLowerCase();
            // The raw constraint, not the lower-cased copy, is what gets checked for emptiness
            // below.
            currentSearchText = (String) constraint;
            FilterResults results = new FilterResults();
            // An empty search returns results with null values and a count of 0.
            if (ValidationUtils.isValidString(currentSearchText)) {
                final List<Chat> list = mListClone;
                int count = list.size();
                // The result list is sized to the full list, the most it can hold.
                final ArrayList<Chat> nlist = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    if (list.get(i).getName().toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Zero is returned for every position, so rows get no swipe layout resource.
        return 0;
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Every row reports itself enabled, whatever isAllEnable holds.
        return true;
    }


    // Updates the status of the given user in the individual chats of the list
    public void updateUserStatus(String status, int userid) {
        // This walks getList(), the base adapter's list, not mListClone. The search stops at the
        // first one-to-one chat that has a user with the given id.
        try {
            boolean isFound = false;
            for (int i = 0; i < getList().size(); i++) {
                if (getList().get(i).isIndividualChat()) {

                    for (int j = 0; j < getList().get(i).getUsers().size(); j++) {
                        User user = getList().get(i).getUsers().get(j);
                        if (userid == user.getId()) {
                            // The status is written to the User object inside the chat, so the
                            // change shows wherever that object is shared.
                            user.setStatus(status);
                            String userName = user.getFirstName() + " " + user.getLastName();

                            // The chat-level status changes only when the chat name equals the
                            // user's first and last name joined by a space, ignoring case. For
                            // example, first name "A" and last name "B" must match the chat name
                            // "a b".
                            if(ValidationUtils.isValidList(getList()) && ValidationUtils.isValidString(getList().get(i).getName()) && getList().get(i).getName().equalsIgnoreCase(userName))
                                getList().get(i).setUserStatus(status);
                            // The flag breaks both loops after the first match, so a user who
                            // appears in several chats is updated only in the first.
                            isFound = true;
                            break;
                        }
                    }
                }
                if (isFound) {
                    break;
                }
            }
            // Rows are rebound even when no matching user was found.
            notifyDataSetChanged();
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
