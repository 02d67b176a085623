/*
 * Shows one user's profile: picture, name, bio, post, following and follower counts, and a tabbed
 * pager of feeds. From this screen the viewer can follow, unfollow, cancel a pending request,
 * answer an incoming request, open a chat, or edit their own profile. initView binds the views,
 * wires the listeners and starts two requests through PandaPostViewModel. EventBus responses pass
 * through onDataReceive to the view model, and results reach setDataInView as either a UserProfile
 * or a UserPostsResponse. These fill userProfile and userPost separately, and the click handlers
 * wait until the one they need is set. Follow state is a one-letter code: "F" shows Unfollow, "R"
 * shows Cancel Request, and "D", "U" or null show Follow.
 */
package com.selmelia.pandasocial.ui.fragment.pandapost;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.UserProfile;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.pandapost.UserPost;
import com.selmelia.pandasocial.model.pandapost.UserPostsResponse;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewFollowersActivity;
import com.selmelia.pandasocial.ui.activity.profile.EditPandaPostProfileActivity;
import com.selmelia.pandasocial.ui.activity.profile.ProfileActivity;
import com.selmelia.pandasocial.ui.adapter.MessangerTabsPagerAdapter;
import com.selmelia.pandasocial.ui.base.BaseViewDrawer;
import com.selmelia.pandasocial.ui.viewmodel.PandaPostViewModel;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Constant;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements BaseViewDrawer, and PandaPostViewModel is built with this fragment, which gives it
 * the progress, data and alert callbacks below.
 */
public class UserInfoFragment extends Fragment implements BaseViewDrawer {

    private static final String TAG = UserInfoFragment.class.getSimpleName();
    private LinearLayout mRvProgressbar, llFollowing, llFollowers, li_messege;
    private AppCompatImageView imgProfileUser;
    private CustomTextView txtName;
    private CustomTextView txtCaption;
    private CustomTextView tv_respond;
    private CustomTextView txtMyPost;
    private CustomTextView txtFollowing;
    private CustomTextView txtFollowers;
    private CustomTextView txtMessage;
    private CustomTextView txtFollow;
    private ProgressBar pbLoaderUser;
    private UserProfile userProfile;
    private UserPost userPost;
    private PandaPostViewModel mViewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Id of the profile being shown, compared with the logged-in user's id to choose between
     * own-profile mode and other-user mode; stays 0 if nothing sets it.
     */
    private int userid = 0;
    /**
     * Kept across onCreateView calls, so the layout is inflated and initView runs only once per
     * fragment instance; later calls return the same hierarchy.
     */
    View rootView;

    /**
     * Sent unchanged as the second argument of every getUserPost request, both the first load and
     * refreshes in onResume.
     */
    private String type = "u";

    public UserInfoFragment() {

    }

    /**
     * Builds the fragment for one user id, for example newInstance(42) stores 42 in both the field
     * and the "userid" argument.
     */
    public static UserInfoFragment newInstance(int param1) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putInt("userid", param1);
        fragment.setArguments(args);
        // The arguments Bundle carries the id, so an instance rebuilt through the no-arg
        // constructor reads it back in onCreateView.
        fragment.userid = param1;
        return fragment;
    }

    /**
     * Falls back to the application context once the fragment is detached, so callbacks arriving
     * late still get a non-null Context.
     */
    public Context getActivityContext() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return App.getInstance().getApplicationContext();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.d(TAG, "Collaborate listing");
        super.onCreate(savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_user_info, null, true);
            // The argument wins over the field; if the key is missing, the field's current value
            // is kept as the default.
            if (getArguments() != null) userid = getArguments().getInt("userid", userid);
            initView(rootView);

        }

        // The respond button is only visible when setDataInView finds an incoming request ("R" in
        // getMyfollowingUser). The listener is set again on every onCreateView call, which
        // replaces the earlier one rather than adding a second.
        tv_respond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialog bsd = new BottomSheetDialog(getContext(), R.style.CustomDialog);
                bsd.setContentView(R.layout.bottom_sheet_for_postfragments);
                LinearLayout li_public, li_private, li_view, li_edit, li_membership;

                AppCompatImageView iv_public, iv_private, iv_view, iv_edit, iv_membership;
                CustomTextView tv_public, tv_private, tv_view, tv_edit, tv_membership;

                li_public = bsd.findViewById(R.id.li_public);
                li_private = bsd.findViewById(R.id.li_private);
                li_view = bsd.findViewById(R.id.li_view);
                li_edit = bsd.findViewById(R.id.li_edit);
                li_membership = bsd.findViewById(R.id.li_membersship);

                iv_public = bsd.findViewById(R.id.iv_public);
                iv_private = bsd.findViewById(R.id.iv_private);
                iv_view = bsd.findViewById(R.id.iv_view);
                iv_edit = bsd.findViewById(R.id.iv_edit);
                iv_membership = bsd.findViewById(R.id.iv_membership);

                tv_private = bsd.findViewById(R.id.tv_private);
                tv_public = bsd.findViewById(R.id.tv_public);
                tv_view = bsd.findViewById(R.id.tv_view);
                tv_edit = bsd.findViewById(R.id.tv_edit);
                tv_membership = bsd.findViewById(R.id.tv_membership);


                // Reuses the post options sheet: only the public and private rows stay visible,
                // relabelled as Reject and Accept, and the view, edit and membership rows are
                // hidden.
                li_private.setVisibility(View.VISIBLE);
                li_public.setVisibility(View.VISIBLE);
                li_view.setVisibility(View.GONE);
                li_edit.setVisibility(View.GONE);
                li_membership.setVisibility(View.GONE);

                iv_private.setImageResource(R.drawable.ic_check_icon);
                tv_private.setText("Accept");
                iv_public.setImageResource(R.drawable.ic_cut_icon__3_);
                tv_public.setText("Reject");
                tv_public.setTextColor(getContext().getResources().getColor(R.color.name555));


                li_private.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepting sends "F" and rejecting sends "D". Both hide the respond
                        // button and drop the row's weight sum from 3 to 2 so the two remaining
                        // buttons fill the row.
                        li_messege.setWeightSum(2.00f);
                        tv_respond.setVisibility(View.GONE);
                        mViewModel.userFollow("F", userid);

                        bsd.dismiss();
                    }


                });


                li_public.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        li_messege.setWeightSum(2.00f);
                        tv_respond.setVisibility(View.GONE);
                        mViewModel.userFollow("D", userid);
                        bsd.dismiss();

                    }
                });


                bsd.show();
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered here and unregistered in onPause, so responses are only delivered while
            // the fragment is resumed.
            EventBus.getDefault().register(this);

            // When the shared static refresh flag is set, both the profile and the posts are
            // requested again. The flag is then cleared whether or not it was set, so one flag
            // triggers at most one reload.
            if (Constant.isProfileRefrsh) {

                mViewModel.callUserInfoAPI(userid);
                mViewModel.getUserPost(userid, type);

            }
            Constant.isProfileRefrsh = false;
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
     * Receives every RestServiceResponse posted on the default bus while registered, logs it as
     * JSON and lets the view model turn it into a setDataInView call or an alert.
     */
    @Subscribe
    public void onDataReceive(RestServiceResponse serviceResponse) {
        try {
            AppLog.d(TAG, "onDataRecive: " + new Gson().toJson(serviceResponse));
            mViewModel.getDataFromApi(serviceResponse);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * enableDisableView has an empty body, so showing and hiding progress only toggles the
     * overlay's visibility.
     */
    @Override
    public void showProgress() {
        try {
            mRvProgressbar.setVisibility(View.VISIBLE);
            enableDisableView(false);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void hideProgress() {
        try {
            mRvProgressbar.setVisibility(View.GONE);
            enableDisableView(true);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Handles two payload types and ignores any others. Exceptions are logged rather than thrown,
     * so a failed bind leaves the remaining views as they were.
     */
    @Override
    public <T> void setDataInView(T data) throws ParseException {
        try {
            if (data instanceof UserProfile) {
                userProfile = (UserProfile) data;
                if (userProfile.getUserInfo() != null && userProfile.getUserInfo().getImageUrl() != null) {
                    ImageUtils.displayProfileImage(getActivityContext(), userProfile.getUserInfo().getImageUrl(), imgProfileUser, pbLoaderUser);
                }
                txtName.setText(userProfile.getUserInfo() != null ? userProfile.getUserInfo().getUsername() : "HSP");
                if (userProfile.getUserInfo().getBioData() != null && !userProfile.getUserInfo().getBioData().isEmpty()) {
                    txtCaption.setVisibility(View.VISIBLE);
                    txtCaption.setText(userProfile.getUserInfo().getBioData());

                } else {
                    txtCaption.setVisibility(View.GONE);
                }
                // A new adapter is set on every profile response, rebuilding the tabs from the
                // feeds and user info of that response.
                viewPager.setAdapter(new MessangerTabsPagerAdapter(getActivityContext(), getChildFragmentManager(), userProfile.getFeeds(), userProfile.getUserInfo()));

                if (userProfile.getUserInfo() != null) {
                    int otherUserId = userProfile.getUserInfo().getId();
                    int loginUserId = PreferenceHelper.getInstance().getUser().getId();

                    // Maps the viewer's follow code to the button label. Any code other than F, R,
                    // D, U or null leaves the label unchanged.
                    if (userProfile.getUserInfo().getFollow() != null && userProfile.getUserInfo().getFollow().equals("F")) {
                        txtFollow.setText(getResources().getString(R.string.text_unfollow));
                    } else if (userProfile.getUserInfo().getFollow() == null || userProfile.getUserInfo().getFollow().equals("D")
                            || userProfile.getUserInfo().getFollow().equals("U")) {
                        txtFollow.setText(getResources().getString(R.string.text_follow));
                    } else if (userProfile.getUserInfo().getFollow().equals("R")) {
                        txtFollow.setText("Cancel Request");
                    }

                    // "R" here (case-insensitive) means the viewed user has a request pending
                    // toward the viewer. The respond button is then shown and the weight sum
                    // raised to 3 so three buttons share the row.
                    if(userProfile.getUserInfo().getMyfollowingUser()!=null &&
                            userProfile.getUserInfo().getMyfollowingUser().equalsIgnoreCase("R"))
                    {
                        li_messege.setWeightSum(3.00f);
                        tv_respond.setVisibility(View.VISIBLE);
                    }else
                    {
                        li_messege.setWeightSum(2.00f);
                        tv_respond.setVisibility(View.GONE);
                    }

                }
            } else if (data instanceof UserPostsResponse) {
                // Counters come only from the posts response, and the follow handlers later change
                // the same userPost locally.
                userPost = ((UserPostsResponse) data).getUserPost();
                txtMyPost.setText(String.valueOf(userPost.getMyPosts()));
                txtFollowing.setText(String.valueOf(userPost.getFollowing()));
                txtFollowers.setText(String.valueOf(userPost.getFollowers()));
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void enableDisableView(boolean flag) {
    }

    @Override
    public void initView(View view) {
        try {
            // Created on the first inflation; onResume and every click handler use it, so initView
            // must have run before them.
            mViewModel = new PandaPostViewModel(this);
            imgProfileUser = (AppCompatImageView) view.findViewById(R.id.imgProfileUser);
            txtName = (CustomTextView) view.findViewById(R.id.txtName);
            tv_respond = view.findViewById(R.id.tv_respond);
            li_messege = view.findViewById(R.id.li_messege);
            txtCaption = (CustomTextView) view.findViewById(R.id.txtCaption);
            txtMyPost = (CustomTextView) view.findViewById(R.id.txtMyPost);
            txtFollowing = (CustomTextView) view.findViewById(R.id.txtFollowing);
            txtFollowers = (CustomTextView) view.findViewById(R.id.txtFollowers);
            txtMessage = (CustomTextView) view.findViewById(R.id.txtMessage);
            txtFollow = (CustomTextView) view.findViewById(R.id.txtFollow);
            pbLoaderUser = (ProgressBar) view.findViewById(R.id.pbLoaderUser);
            mRvProgressbar = (LinearLayout) view.findViewById(R.id.rlProgressBar);
            llFollowing = (LinearLayout) view.findViewById(R.id.llFollowing);
            llFollowers = (LinearLayout) view.findViewById(R.id.llFollowers);
            // Looks these up on rootView rather than the parameter; when called from onCreateView,
            // both are the same view.
            viewPager = rootView.findViewById(R.id.viewpager);
            tabLayout = rootView.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // On one's own profile the message button is stretched to full width and relabelled as
            // edit profile, and the follow button is hidden. The message handler later checks that
            // label to choose its branch.
            if (PreferenceHelper.getInstance().getUser().getId() == userid) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                txtMessage.setLayoutParams(params);
                txtMessage.setText(getActivityContext().getResources().getString(R.string.edit_profile));
                txtFollow.setVisibility(View.GONE);
            } else {
                txtMessage.setVisibility(View.VISIBLE);
                txtFollow.setVisibility(View.VISIBLE);
            }
            txtFollow.setOnClickListener((view1) -> {

                        // Updates are applied locally right away, without waiting for the server.
                        // Unfollow sends "U", lowers the follower count by one and stores "U" so
                        // the next tap takes the follow branch. This needs userPost from the posts
                        // response, so taps are ignored until both responses have arrived.
                        if (userProfile == null || userPost == null) {
                            return;
                        }
                        if (userProfile.getUserInfo() != null && userProfile.getUserInfo().getFollow() != null && userProfile.getUserInfo().getFollow().equals("F")) {
                            mViewModel.userUnFollow("U", userid);
                            userPost.setFollowers(userPost.getFollowers() - 1);
                            txtFollowers.setText(String.valueOf(userPost.getFollowers()));
                            txtFollow.setText(getResources().getString(R.string.text_follow));

                            userProfile.getUserInfo().setFollow("U");
                        } else if (userProfile.getUserInfo() != null && userProfile.getUserInfo().getFollow() == null || userProfile.getUserInfo() != null && userProfile.getUserInfo().getFollow().equals("D")
                                || userProfile.getUserInfo() != null && userProfile.getUserInfo().getFollow().equals("U")) {

                            // Following sends "R" and raises the shown follower count by one at
                            // once. For example, 10 becomes 11, the label becomes Cancel Request,
                            // and the stored code becomes "R", so the next tap opens the cancel
                            // dialog.
                            mViewModel.userFollow("R", userid);
                            userPost.setFollowers(userPost.getFollowers() + 1);
                            txtFollowers.setText(String.valueOf(userPost.getFollowers()));
                            txtFollow.setText("Cancel Request");
                            userProfile.getUserInfo().setFollow("R");

                        } else if(userProfile.getUserInfo() != null && userProfile.getUserInfo().getFollow() != null && userProfile.getUserInfo().getFollow().equals("R")) {

                            // One listener serves both dialog buttons; the which argument tells
                            // them apart. Yes cancels the request and stores "U" so the next tap
                            // follows again, and No only closes the dialog.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            mViewModel.cancelFolllowRequest(userid);
                                            txtFollowers.setText(String.valueOf(userPost.getFollowers()));
                                            txtFollow.setText(getResources().getString(R.string.text_follow));
                                            userProfile.getUserInfo().setFollow("U");
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage("Are you sure you want to cancel the follow request ?")
                                    .setPositiveButton("Yes", dialogClickListener)
                                    .setNegativeButton("No", dialogClickListener).show();
                        }

                    }
            );

            txtMessage.setOnClickListener(view12 -> {
                // The branch depends on the button's current text, which matches the edit-profile
                // string only in own-profile mode.
                if (txtMessage.getText().toString().equalsIgnoreCase(getActivityContext().getResources().getString(R.string.edit_profile))) {
                    if (userProfile == null || userProfile.getUserInfo() == null) {
                        return;
                    }
                    if (userProfile.getUserInfo().getBioData() != null) {
                        // Passes the bio, or an empty string when it is null, so the editor always
                        // gets a non-null "BioData" extra.
                        getActivityContext().startActivity(new Intent(getActivityContext(), EditPandaPostProfileActivity.class).putExtra("BioData", userProfile.getUserInfo().getBioData()));
                    } else {
                        getActivityContext().startActivity(new Intent(getActivityContext(), EditPandaPostProfileActivity.class).putExtra("BioData", ""));
                    }

                } else if (!Utils.isProfileIsComplete(getActivityContext()) && !PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
                    // Users whose role is not STUDENT must finish their profile before they can
                    // message; the dialog offers to open it.
                    openCompleteProfileDialog();

                } else {

                    // A friend id other than 0 counts as an existing friend. The first individual
                    // chat whose first or second participant is this user is opened; if none
                    // matches, nothing happens. For non-friends a new chat screen opens, with the
                    // user id and the profile info as JSON.
                    if (App.getInstance().getFriendById(userid).getId() != 0) {
                        for (Chat chat : App.getInstance().getChatList()) {

                            System.out.println(chat.getOtherUserId());
                            if (chat.isIndividualChat()) {
                                if (chat.getUserchats().get(0).getUserId() == userid ||
                                        chat.getUserchats().get(1).getUserId() == userid) {
                                    openChatValidations(chat, 0);
                                    break;
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), CollaboratingChatActivity.class);
                        intent.putExtra("User_id_hsp_user", userid);
                        intent.putExtra("userInfo",new Gson().toJson(userProfile.getUserInfo()));
                        startActivity(intent);
                    }
                }
            });


            // The same list screen serves both lists: isFollow false opens following, and true
            // opens followers. The guard also checks userPost, which the counters need.
            llFollowing.setOnClickListener(v -> {

                if (userProfile != null && userProfile.getUserInfo() != null
                        && userProfile.getUserInfo().getUsername() != null && userPost != null) {

                    Intent intent = new Intent(getActivityContext(), ViewFollowersActivity.class);
                    intent.putExtra("screen_name", userProfile.getUserInfo().getUsername());
                    intent.putExtra("Following", String.valueOf(userPost.getFollowing()));
                    intent.putExtra("Followers", String.valueOf(userPost.getFollowers()));
                    intent.putExtra("UserID", userid);
                    intent.putExtra("isFollow", false);
                    startActivity(intent);
                }
            });


            llFollowers.setOnClickListener(v -> {

                if (userProfile != null && userProfile.getUserInfo() != null
                        && userProfile.getUserInfo().getUsername() != null && userPost != null) {

                    Intent intent = new Intent(getActivityContext(), ViewFollowersActivity.class);
                    intent.putExtra("screen_name", userProfile.getUserInfo().getUsername());
                    intent.putExtra("Following", String.valueOf(userPost.getFollowing()));
                    intent.putExtra("Followers", String.valueOf(userPost.getFollowers()));
                    intent.putExtra("UserID", userid);
                    intent.putExtra("isFollow", true);
                    startActivity(intent);
                }
            });


            // The first load requests both the profile and the posts; after that, onResume only
            // reloads when the refresh flag is set.
            mViewModel.callUserInfoAPI(userid);
            mViewModel.getUserPost(userid, type);

        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Repeats the role check, so the dialog is never shown for STUDENT. Yes opens ProfileActivity
     * with intent_type 0, and No does nothing.
     */
    private void openCompleteProfileDialog() {
        if (!PreferenceHelper.getInstance().getUserRole().equalsIgnoreCase("STUDENT")) {
            AlertDialogUtils.showDialogWithYesNoButton(
                    getActivityContext(),
                    getResources().getString(R.string.profile_warning),
                    getResources().getString(R.string.open_profile),
                    getResources().getString(R.string.cancel),
                    new AlertDialogUtils.PositiveNegativeCallback() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(getActivityContext(), ProfileActivity.class);
                            intent.putExtra("intent_type", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }
            );
        }
    }

    /**
     * position is not used; the chat is opened by its id and the other user's id.
     */
    private void openChatValidations(Chat chat, int position) {
        CollaboratingChatActivity.startForResultCollaborateActivity(getActivity(), chat.getId(), chat.getOtherUserId());
    }


    /**
     * Shows an invite dialog for one chat. The accept view carries the dialog, the chat, the
     * position and a status string in its tags, and its listener reads them back. Accept sets
     * canSendMessage to true when the status matches, and decline only dismisses.
     */
    private void openFriendRequestUpdateStatusDialog(final Chat chat, final int position) {
        View alertLayout = LayoutInflater.from(getActivityContext()).inflate(R.layout.row_layout_invite, null);
        final Dialog dialog = AlertDialogUtils.showCustomViewDialog(getActivityContext(), alertLayout);
        View acceptInvite = alertLayout.findViewById(R.id.txtAcceptInvite);
        View declineInvite = alertLayout.findViewById(R.id.txtDeclineInvite);
        AppCompatImageView avatar = alertLayout.findViewById(R.id.imgUserInvite);
        ProgressBar progressBar = alertLayout.findViewById(R.id.pbLoaderImgInvite);
        CustomTextView name = alertLayout.findViewById(R.id.txtUserNameInvite);
        CustomTextView messageTxt = alertLayout.findViewById(R.id.txtCityInvite);
        alertLayout.findViewById(R.id.txtDescInvite).setVisibility(View.GONE);

        try {
            // buildIndividualObject runs before getName and getImgUrl, and only when the chat has
            // participants; otherwise the name and avatar stay empty.
            if (ValidationUtils.isValidList(chat.getUserchats())) {
                chat.buildIndividualObject();
                name.setText(chat.getName());
                ImageUtils.displayUserImage(getActivityContext(), chat.getImgUrl(), avatar, progressBar);
            }
        } catch (Resources.NotFoundException e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

        // The first message's body is used as the invite text when the chat has any messages.
        if (ValidationUtils.isValidList(chat.getMessages())) {
            messageTxt.setText(chat.getMessages().get(0).getMessageBody());
        }

        // The default tag holds the dialog, and the keyed tags use resource ids only as distinct
        // keys for the chat, position and status.
        acceptInvite.setTag(dialog);
        acceptInvite.setTag(R.id.txtAcceptInvite, chat);
        acceptInvite.setTag(R.layout.row_layout_invite, position);
        acceptInvite.setTag(R.id.txtDeclineInvite, getString(R.string.accept_request));

        acceptInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = ((Dialog) v.getTag());
                Chat chat = ((Chat) v.getTag(R.id.txtAcceptInvite));
                int position = ((int) v.getTag(R.layout.row_layout_invite));
                String acceptDeclineStatus = ((String) v.getTag(R.id.txtDeclineInvite));
                if (getResources().getString(R.string.accept_request).equals(acceptDeclineStatus)) {
                    chat.setCanSendMessage(true);
                }
                dialog.dismiss();
            }
        });


        declineInvite.setTag(dialog);
        declineInvite.setTag(R.id.txtAcceptInvite, chat);
        declineInvite.setTag(R.layout.row_layout_invite, position);
        declineInvite.setTag(R.id.txtDeclineInvite, getString(R.string.decline_request));

        declineInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Passes a friend request straight to the view model; its result comes back through the same
     * EventBus path as the other requests.
     */
    public void sendRequest(final SendRequest request) {
        mViewModel.callSendFreindRequest(request);
    }


    /**
     * The snackbar is anchored to the root layout inside rootView, so it needs onCreateView to
     * have run.
     */
    @Override
    public void showAlertMessage(String alertMessage) {
        AlertDialogUtils.showSnakbar(rootView.findViewById(R.id.rlRootUserInfo), alertMessage, getActivity());
    }

    /**
     * Always returns false, so no menu item is handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }


}
