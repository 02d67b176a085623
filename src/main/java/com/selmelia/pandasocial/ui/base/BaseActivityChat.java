/*
 * Sets up the toolbar for chat screens and fills it with the current chat's title, avatar and
 * status line. A subclass calls setActionBar first, because that call finds the title, status and
 * image views and creates the view model; every other setter here depends on those fields.
 * setChatUserDetail tags the toolbar with the Chat and attaches imgClickEvent. A toolbar tap then
 * reads that Chat back. For a group it overlays the chat info fragment; for anything else it opens
 * the user details screen. When the info fragment reports back, its callback calls
 * setChatUserDetail again to redraw the header.
 */
package com.selmelia.pandasocial.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.adapter.OnFragmentCallBack;
import com.selmelia.pandasocial.ui.adapter.On_fragment_callback_for_group;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.Chat_Info_F;
import com.selmelia.pandasocial.ui.viewmodel.CollaborateChatViewModel;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.Enums;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.ValidationUtils;

public abstract class BaseActivityChat extends AppCompatActivity {


    private ActionBar mActionBar;

    private CollaborateChatViewModel mViewModel;
    public CustomTextView mTxtTitle, mTxtStatus;

    private Toolbar mToolbar;

    private RoundedImageView mImgUser;

    /**
     * The chat that the last toolbar tap read from the tag; the group fragment callback can
     * replace it with an updated copy.
     */
    Chat chat;
     CollaboratingChatActivity collaboratingChatActivity;

    View.OnClickListener imgClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // The tag was set by setChatUserDetail, so a tap before that call has no Chat to read.
            chat = (Chat) view.getTag();
            // A group chat opens the info fragment inside this screen; any other chat type opens
            // the other user's details activity.
            if (chat.getType().equalsIgnoreCase(ResourceUtils.getString(BaseActivityChat.this, R.string.type_group))) {

                if (chat != null) {
                    // The shared bar layout is hidden while the info fragment covers the screen;
                    // the first callback below shows it again.
                    CollaboratingChatActivity.barLayout.setVisibility(View.GONE);
                    Chat_Info_F chat_info_f = new Chat_Info_F(new OnFragmentCallBack() {
                        @Override
                        public void onCallBack(String value) {

                            CollaboratingChatActivity.barLayout
                                    .setVisibility(View.VISIBLE);

                            // After returning from the info fragment, a group header shows its
                            // creation date and other chats show the user status.
                            if (chat.getType().equalsIgnoreCase(
                                    getString(R.string.type_group)))
                                setChatUserDetail(chat.getCreatedAt(), chat);
                            else
                                setChatUserDetail(chat.getUserStatus(), chat);
                        }
                    }, new On_fragment_callback_for_group() {
                        @Override
                        public void onCallBack(Chat value) {

                            // Keeps the updated group Chat from the fragment so later taps and
                            // header refreshes use its current data.
                            chat = value;

                        }
                    }, mViewModel, chat);

                    // Closes the soft keyboard before the overlay appears, when some view holds
                    // focus.
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                0);
                    }

                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(
                            R.anim.slide_up,
                            R.anim.pickerview_slide_in_bottom
                    );
                    // The fragment is added over the existing content of rlChatActivity instead of
                    // replacing it. The back stack entry lets Back remove it.
                    ft.add(R.id.rlChatActivity, chat_info_f, "");
                    ft.addToBackStack(null);
                    ft.commit();

                }
            } else {
                Intent intent = new Intent(BaseActivityChat.this, UserPost_Group_Event_DetailsActivity.class);
                intent.putExtra("UserID", chat.getReceiverId());
                startActivity(intent);
            }
        }
    };

    /**
     * mViewModel stays null when no activity is passed, and the info fragment would then receive
     * null.
     */
    public void setActionBar(Toolbar toolbar, CollaboratingChatActivity collaboratingChatActivity) {
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled());
        mTxtTitle = findViewById(R.id.txtChatUserName);
        mTxtStatus = findViewById(R.id.txtChatUserStatus);
        mImgUser = findViewById(R.id.imgChatUser);
        mTxtTitle.setText("");
        mActionBar.setTitle("");
        mActionBar.setHomeButtonEnabled(true);
        mToolbar = toolbar;
        if (collaboratingChatActivity != null) {
            mViewModel = new CollaborateChatViewModel(collaboratingChatActivity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reconnects the shared socket on each creation, but only when it is disconnected and a
        // stored user token is a valid string.
        if (!App.getInstance().getSocketClient().connected() && ValidationUtils.isValidString(PreferenceHelper.getInstance().getUserToken()))
            App.getInstance().socketConnect();
    }

    public abstract boolean isDisplayHomeAsUpEnabled();

    /**
     * To set the toolbar title
     *
     * @param title
     */
    public void setActionBarTitle(String title) {
        // A null title falls back to the app name.
        if (title != null) {
            mTxtTitle.setText(title);
        } else {
            mTxtTitle.setText(getResources().getString(R.string.app_name));
        }
    }


    /**
     * To set the toolbar logo
     *
     * @param drawbleId
     */
    public void setLogo(int drawbleId) {
        // Requires setActionBar to have run first; otherwise getSupportActionBar returns null.
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(ContextCompat.getDrawable(getApplicationContext(), drawbleId));
    }

    /**
     * To set the toolbar Home indicator
     *
     * @param drawbleId
     */
    public void setHomeIndicator(int drawbleId) {
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), drawbleId));
    }

    /**
     * Used before chat data exists: it shows the user's name and image, and the status is always
     * the fixed text offline.
     */
    public void setFirstChatUserDetail(User user) {

        mTxtStatus.setVisibility(View.VISIBLE);
        this.mTxtTitle.setText(user.getName());
        ImageUtils.displayImage(BaseActivityChat.this, user.getImageUrl(), mImgUser, (ProgressBar) findViewById(R.id.pbLoaderProfileUser));
        this.mTxtStatus.setText("offline");

    }


    public void setChatUserDetail(String userStatus, Chat chat_item) {

        // The tag is what imgClickEvent reads when the toolbar is tapped.
        this.mToolbar.setTag(chat_item);
        this.mToolbar.setOnClickListener(imgClickEvent);

        // Non-individual chats show the chat's media image, with the group icon as the
        // placeholder.
        if (!chat_item.isIndividualChat()) {
            ImageUtils.displayUserImageWithPlaceholder(BaseActivityChat.this, chat_item.getMediaUrl(), mImgUser, (ProgressBar) findViewById(R.id.pbLoaderProfileUser), R.drawable.ic_group);
        }
        // Live status is shown only for an individual chat that no one has blocked, meaning
        // blockedBy is zero or less.
        if (chat_item.isIndividualChat() && chat_item.getBlockedBy()<=0) {

            mTxtStatus.setVisibility(View.VISIBLE);

            if (ValidationUtils.isValidList(chat_item.getUsers())) {

                // Must run before getName and getImgUrl, so the name and image come from the user
                // list.
                chat_item.buildIndividualObject();

                this.mTxtTitle.setText(chat_item.getName());
                ImageUtils.displayImage(BaseActivityChat.this, chat_item.getImgUrl(), mImgUser, (ProgressBar) findViewById(R.id.pbLoaderProfileUser));
            } else {
                this.mTxtTitle.setText("");
            }

            // The passed status shows only if the app is subscribed to the receiver; otherwise the
            // status reads offline.
            if (App.getInstance().isSubscribedUser(chat_item.getReceiverId()))
                this.mTxtStatus.setText(userStatus);
            else
                this.mTxtStatus.setText("offline");

        } else {
            // Groups and blocked individual chats end up here. A blocked individual chat still
            // loads the other user's image when users exist.
            if (chat_item.isIndividualChat() && ValidationUtils.isValidList(chat_item.getUsers())) {
                chat_item.buildIndividualObject();
                ImageUtils.displayImage(BaseActivityChat.this, chat_item.getImgUrl(), mImgUser, (ProgressBar) findViewById(R.id.pbLoaderProfileUser));
            }
            this.mTxtTitle.setText(chat_item.getName());
            // The creation time is converted from the DB format to month/day/year, so the line
            // reads as Created on followed by that date.
            this.mTxtStatus.setText("Created on " + DateTimeUtils.changeDateFormate(chat_item.getCreatedAt(), Enums.DATE_TIME_FORMAT.DB_FORMAT, Enums.DATE_TIME_FORMAT.MM_DD_YYYY));

        }


    }

}
