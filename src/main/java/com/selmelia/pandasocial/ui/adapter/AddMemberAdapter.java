/*
 * Shows the members of a group chat in a list, marking admins and selected members, and lets a
 * chat admin promote, demote or remove other members through a bottom sheet. Rows are bound from a
 * list of User objects, while each member's role and membership id come from the chat's UserChats
 * entries, matched by user id. A role change or removal goes over the socket client; the
 * GroupMembers screen shows progress during the call, and the ack is moved to the UI thread, where
 * a status code of 200 updates the shared Chat objects and redraws the list.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.socket.SocketClient;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.GroupMembers;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;

import io.socket.client.Ack;

import org.json.JSONObject;

public class AddMemberAdapter extends BaseRecyclerViewAdapter<User> {

    /**
     * Tag for the debug logs of each ack response and for error logs.
     */
    private static String TAG = AddMemberAdapter.class.getSimpleName();
    /**
     * Owning screen whose progress indicator is shown before each socket call and hidden when its
     * ack arrives.
     */
    private GroupMembers groupMembers;
    /**
     * Chat shared by the bind and click paths: its userchats supply roles and membership ids, and
     * a removal edits its lists in place.
     */
    Chat mChatData;
    private int mType = 0;
    private SocketClient mSocketClient;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mRlRoot;
        private AppCompatImageView mImgUser;
        private CustomTextView mTxtName;
        private AppCompatImageView mImgStatus;
        private ProgressBar mPbLoader;
        private ImageView imgContactMemberRole;

        public ViewHolder(View view) {
            super(view);
            mRlRoot = view.findViewById(R.id.rlContactUser);
            mImgUser = view.findViewById(R.id.imgContactMember);
            mImgStatus = view.findViewById(R.id.imgContactMemberStatus);
            mTxtName = view.findViewById(R.id.txtContactName);
            mPbLoader = view.findViewById(R.id.pbLoaderContactImg);
            imgContactMemberRole = view.findViewById(R.id.imgContactMemberRole);
        }

        /**
         * Sends the membership entry's id (not the user id) with the new role. On status 200 only
         * the local entry's role is set, so the next bind and the next tap see the new role
         * without a refetch. Any other status leaves the role unchanged, and a non-JSON argument
         * or a missing statusCode is only logged.
         */
        void changeRole(UserChats userChats, String role) {
            groupMembers.showProgress();
            mSocketClient.changeGroupRole(userChats.getId(), role, new Ack() {
                @Override
                public void call(Object... args) {
                    ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Hidden first, so the indicator clears even when the status is
                                // not 200 or parsing throws.
                                groupMembers.hideProgress();
                                JSONObject res = (JSONObject) args[0];
                                Log.d(TAG, "call: " + res);
                                if (res.getInt("statusCode") == 200) {
                                    userChats.setRole(role);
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

        /**
         * The role badge and the check mark are both set on every bind, because a recycled row
         * keeps its old visibility.
         */
        public void onBindView(final User user, int position) {
            imgContactMemberRole.setVisibility(View.GONE);
            // Users are compared by id with the signed-in user from PreferenceHelper, whose row
            // shows the "you" string in place of the name.
            if (user.getId() == PreferenceHelper.getInstance().getUser().getId()) {
                mTxtName.setText(ResourceUtils.getString(context, R.string.you));
            } else
                mTxtName.setText(user.getName());
            // Looks up the member's UserChats entry by user id. The badge shows only when an entry
            // exists and its role equals "admin" in any letter case; a user with no entry gets no
            // badge.
            if (mChatData.getUserchats().stream().filter(s -> s.getUserId() == user.getId()).findFirst().orElse(null) != null && mChatData.getUserchats().stream().filter(s -> s.getUserId() == user.getId()).findFirst().orElse(null).getRole().equalsIgnoreCase("admin")) {
                imgContactMemberRole.setVisibility(View.VISIBLE);
            } else {
                imgContactMemberRole.setVisibility(View.GONE);
            }
            ImageUtils.displayUserImage(context, user.getImageUrl(), mImgUser, mPbLoader);
            // The row's index is stored as the tag, and the click listener reads it at tap time
            // instead of capturing a position.
            itemView.setTag(position);
            setItemClickListener();
            // The last row gets a 180 px bottom margin and every other row is reset to 0, since a
            // recycled view keeps its old margin. With 5 users, only position 4 gets the margin.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlRoot.getLayoutParams();
            if (position == getList().size() - 1)
                layoutParams.setMargins(0, 0, 0, 180);
            else layoutParams.setMargins(0, 0, 0, 0);

            if (user.isSelected()) mImgStatus.setVisibility(View.VISIBLE);
            else mImgStatus.setVisibility(View.GONE);
        }

        /**
         * The sheet opens only when the signed-in user is an ADMIN of this chat and the tapped row
         * is someone else with a UserChats entry in this chat. Otherwise the tap does nothing.
         */
        public void setItemClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tag set in onBindView, so this is the row's index as of its last bind.
                    int position = (int) view.getTag();
                    User user = getItem(position);

                    // mChats is the signed-in user's own entry, which decides the permission;
                    // selectuserChats is the tapped member's entry, which supplies the id that is
                    // sent.
                    UserChats mChats = mChatData.getUserchats().stream().filter(s -> s.getUserId() == PreferenceHelper.getInstance().getUser().getId()).findFirst().orElse(null);
                    UserChats selectuserChats = mChatData.getUserchats().stream().filter(s -> s.getUserId() == user.getId()).findFirst().orElse(null);
                    // Only admins can manage other members
                    if (mChats != null && mChats.getRole().equalsIgnoreCase("ADMIN")) {
                        // Excludes the admin's own row and any user without a membership entry,
                        // since both actions need that entry's id.
                        if (user.getId() != PreferenceHelper.getInstance().getUser().getId() && selectuserChats != null) {
                            final BottomSheetDialog bsd = new BottomSheetDialog(context, R.style.CustomDialog);
                            bsd.setContentView(R.layout.bottom_sheet_make_admin);
                            CustomTextView tv_make_admin = bsd.findViewById(R.id.make_admin);
                            CustomTextView tv_removemember = bsd.findViewById(R.id.removemember);
                            AppCompatImageView iv_make_admin = bsd.findViewById(R.id.iv_make_admin);
                            AppCompatImageView iv_removemember = bsd.findViewById(R.id.iv_removemember);
                            tv_removemember.setVisibility(View.VISIBLE);
                            tv_make_admin.setVisibility(View.VISIBLE);
                            tv_make_admin.setText("Make Admin");
                            tv_removemember.setText("Remove User");
                            iv_make_admin.setImageResource(R.drawable.ic_make_admin_icon);
                            iv_removemember.setImageResource(R.drawable.ic_unfollow);
                            // For a target who is already an admin, the first option becomes
                            // "Remove Admin" and the remove row is hidden. An admin must be
                            // demoted before they can be removed.
                            if (selectuserChats.getRole().equalsIgnoreCase("ADMIN")) {
                                ((CustomTextView) bsd.findViewById(R.id.make_admin)).setText("Remove Admin");
                                ((AppCompatImageView) bsd.findViewById(R.id.iv_make_admin)).setImageResource(R.drawable.ic_remove_admin);
                                bsd.findViewById(R.id.li_removeuser).setVisibility(View.GONE);
                            }
                            bsd.findViewById(R.id.li_make_admin).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bsd.dismiss();
                                    // The role is read again at tap time from the same entry that
                                    // changeRole updates, so the action matches the current role.
                                    if (selectuserChats.getRole().equalsIgnoreCase("ADMIN")) {
                                        AlertDialogUtils.showDialogWithYesNoButton(context, "Do you want to remove this user as an admin?", ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no), new AlertDialogUtils.PositiveNegativeCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                                // Demotion sends "USER"; promotion below sends
                                                // "ADMIN".
                                                changeRole(selectuserChats, "USER");
                                            }

                                            @Override
                                            public void onNegativeClick() {

                                            }
                                        });
                                    } else {
                                        AlertDialogUtils.showDialogWithYesNoButton(context, "Do you want to make this user an admin?", ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no), new AlertDialogUtils.PositiveNegativeCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                                changeRole(selectuserChats, "ADMIN");
                                            }

                                            @Override
                                            public void onNegativeClick() {

                                            }
                                        });
                                    }
                                }
                            });
                            bsd.findViewById(R.id.li_removeuser).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bsd.dismiss();
                                    AlertDialogUtils.showDialogWithYesNoButton(context, "Do you want to remove this user?", ResourceUtils.getString(context, R.string.yes), ResourceUtils.getString(context, R.string.no), new AlertDialogUtils.PositiveNegativeCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            groupMembers.showProgress();
                                            // Removal is keyed by the membership entry's id, like
                                            // changeRole.
                                            mSocketClient.removeUser(selectuserChats.getId(), new Ack() {
                                                @Override
                                                public void call(Object... args) {
                                                    ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                groupMembers.hideProgress();
                                                                JSONObject res = (JSONObject) args[0];
                                                                Log.d(TAG, "call: " + res);
                                                                if (res.getInt("statusCode") == 200) {
                                                                    // On 200 the entry and the user are dropped from the
                                                                    // chat's lists; the contains checks skip items that
                                                                    // are already gone. The row disappears on redraw
                                                                    // only if the adapter's list is the same object as
                                                                    // the chat's users list; otherwise resetList reloads
                                                                    // it.
                                                                    if (mChatData.getUserchats().contains(selectuserChats))
                                                                        mChatData.getUserchats().remove(selectuserChats);
                                                                    if (mChatData.getUsers().contains(user))
                                                                        mChatData.getUsers().remove(user);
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

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    });

                                }
                            });
                            bsd.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reloads from the chat's users only when the counts differ. If the adapter holds 5 users and
     * the chat now has 4, the list is swapped for the chat's. A change that keeps the count the
     * same is not detected.
     */
    public void resetList() {
        if (getList().size() != mChatData.getUsers().size()) {

            updateList(mChatData.getUsers());
        }
    }

    /**
     * The list starts as the users list returned by the chat, and the socket client comes from the
     * App singleton.
     */
    public AddMemberAdapter(GroupMembers groupMembers, Context context, Chat chat, int mType) {
        super(context, chat.getUsers());
        this.mChatData = chat;
        this.groupMembers = groupMembers;
        mSocketClient = App.getInstance().getSocketClient();
        this.mType = mType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_contact_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).onBindView(getItem(position), position);
    }

    /**
     * Matches by id, not by reference, so a different User instance for the same member still
     * clears the check mark. The list is notified once for each match.
     */
    public void removeSelectedmember(User user) {
        for (int i = 0; i < getList().size(); i++) {
            User user1 = getItem(i);
            if (user1.getId() == user.getId()) {
                user1.setSelected(false);
                notifyDataSetChanged();
            }
        }
    }
}
