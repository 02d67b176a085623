/*
 * Builds a RecyclerView list of nearby users under one header row. Position 0 shows the signed-in
 * user from PreferenceHelper with a switch and a distance seek bar, and each later position shows
 * user.get(position - 1) with friend-request state, distance and actions. Releasing the seek bar
 * resets the activity's paging and asks its view model for users within the chosen distance. The
 * add and accept buttons open dialogs whose answers go to NearbyActivity.sendRequest or to the
 * view model's updateFriendRequestStatus. The user list and the switch listener come from outside
 * through setUser and setOnSwitchClickListener.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.custom.RoundedImageView;
import com.selmelia.pandasocial.model.SendRequest;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.ui.activity.other.NearbyActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.ImageUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.Utils;

import java.util.ArrayList;

public class NearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = "NearbyAdapter";
    private Context mContext;
    private NearbyActivity mActivity;
    /**
     * Starts empty, so before setUser the list shows only the header.
     */
    private ArrayList<User> user = new ArrayList<>();
    /**
     * Handed to the header switch on every header bind.
     */
    private CompoundButton.OnCheckedChangeListener OnSwitchClickListener;

    /**
     * This is the only constructor that sets mActivity, which the seek-bar release, the accept
     * dialog and the chat click all dereference.
     */
    public NearbyAdapter(Context context, NearbyActivity nearbyActivity) {
        mContext = context;
        mActivity = nearbyActivity;
    }

    /**
     * Leaves mActivity null.
     */
    public NearbyAdapter(Context context, ArrayList<User> users) {
        this.mContext = context;
        this.user = users;
    }

    /**
     * Swaps the reference only; the caller must notify the adapter for rows to redraw.
     */
    public void setUser(ArrayList<User> users){
        this.user = users;
    }

    public ArrayList<User> getUser(){
        return user;
    }

    public void setOnSwitchClickListener(CompoundButton.OnCheckedChangeListener onSwitchClickListener) {
        OnSwitchClickListener = onSwitchClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type equals position, so type 0 is the header and every other position falls to the
        // default branch.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_nearby_header, parent, false);
                return new ViewHolderOne(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_nearby, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, decides which bind runs.
        if (holder instanceof ViewHolderOne) {
            ((ViewHolderOne) holder).onBind();
        } else
            ((ViewHolder) holder).onBind(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 5 users give 6 rows.
        return user.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so with a type per position a row holder is
        // reused only at that same position.
        return position;
    }

    public class ViewHolderOne extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
        private RoundedImageView imgUser;
        private CustomTextView userName;
        private CustomTextView txtDetailsAppointment;
        public SwitchCompat switchCompat;
        private ProgressBar pbLoader;
        private CustomTextView seekbarDistance;
        private SeekBar seekBar;
        /**
         * Matches the initial "10 Miles" label, so a release without dragging requests 10.
         */
        int seekbarDist = 10;
        public RelativeLayout rlSeekbarBlock;

        public ViewHolderOne(View itemView) {
            super(itemView);

            switchCompat = itemView.findViewById(R.id.switchButton);
            userName = itemView.findViewById(R.id.txtUserName);
            txtDetailsAppointment = itemView.findViewById(R.id.txtDetailsAppointment);
            imgUser = itemView.findViewById(R.id.imgUserHeader);
            pbLoader = itemView.findViewById(R.id.pbLoaderImgNearby);
            seekbarDistance = itemView.findViewById(R.id.maxdistance);
            seekbarDistance.setText("10 Miles");
            seekBar = itemView.findViewById(R.id.seekBar);
            seekBar.setOnSeekBarChangeListener(this);
            rlSeekbarBlock = itemView.findViewById(R.id.rlSeekbarBlock);
        }

        private void onBind() {
            User user = PreferenceHelper.getInstance().getUser();
            if (null != user) {
                userName.setText(user.getFirstName() + " " + user.getLastName());
                ImageUtils.displayImage(mContext, user.getImageUrl(), imgUser, pbLoader);
                txtDetailsAppointment.setText(user.getEmail());
            }

            // The listener is attached before setChecked, so restoring the saved state fires
            // OnSwitchClickListener whenever the switch's current state differs.
            switchCompat.setOnCheckedChangeListener(OnSwitchClickListener);

            if (PreferenceHelper.getInstance().getButtonState()) {
                switchCompat.setChecked(true);
            } else switchCompat.setChecked(false);

            // The distance controls appear only while the switch is on at bind time.
            if (switchCompat.isChecked())
                rlSeekbarBlock.setVisibility(View.VISIBLE);
            else rlSeekbarBlock.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // The raw progress goes through Utils.roundOfInteger with 10, and that value is both
            // shown and kept for the request.
            seekbarDist = Utils.roundOfInteger(i, 10);
            seekbarDistance.setText(seekbarDist + " Miles");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The request is sent only when the finger lifts, not on each progress step. Paging
            // restarts at 0 because the distance filter changed.
            mActivity.setPage(0);
            mActivity.mViewModel.NearbyCallAPI(seekbarDist, 20, 0);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView name, location, addFriend, description, txtLabel, acceptFriend;
        private RoundedImageView imgUserRow;
        public ProgressBar pbLoader;
        /**
         * The layout's own label colours are captured so "I" rows can restore them after an "R"
         * bind turned the label red.
         */
        private ColorStateList labelColors;

        public ViewHolder(View view) {
            super(view);
            imgUserRow = view.findViewById(R.id.imgUserRow);
            name = view.findViewById(R.id.txtUserName);
            pbLoader = view.findViewById(R.id.pbLoaderNearby);
            description = view.findViewById(R.id.txtDetailsNearby);
            location = view.findViewById(R.id.txtLocation);
            addFriend = view.findViewById(R.id.txtAddFriend);
            txtLabel = view.findViewById(R.id.txtlabel);
            labelColors = txtLabel.getTextColors();
            acceptFriend = view.findViewById(R.id.txtAcceptFriend);
        }

        public void onBind(int position) {
            // Subtract one for the header row.
            User mUser = user.get(position - 1);
            String friendRequestStatus = mUser.getFriendRequestStatus();
            // With any status, the add and accept buttons start hidden and the label shown. A
            // status other than I, R or A keeps that state with whatever text the label already
            // has.
            if (friendRequestStatus != null) {
                txtLabel.setVisibility(View.VISIBLE);
                addFriend.setVisibility(View.GONE);
                acceptFriend.setVisibility(View.GONE);
                //I is (request sent)
                if (friendRequestStatus.equals("I")) {
                    // The label reads as sent when the listed user is the acceptor or no acceptor
                    // is recorded (0). Otherwise the current user must answer, so the accept
                    // button shows instead.
                    if (mUser.getAcceptorId() == mUser.getId() || mUser.getAcceptorId() == 0) {
                        txtLabel.setVisibility(View.VISIBLE);
                        txtLabel.setTextColor(labelColors);
                        txtLabel.setText(mContext.getResources().getString(R.string.request_sent));
                    } else {
                        txtLabel.setVisibility(View.GONE);
                        acceptFriend.setVisibility(View.VISIBLE);
                    }
                    // Clears any row click that an earlier "A" bind of this holder set.
                    itemView.setOnClickListener(null);
                    //R is (request rejected)
                } else if (friendRequestStatus.equals("R")) {
                    txtLabel.setVisibility(View.VISIBLE);
                    // Red overrides the captured colours until a later "I" bind restores them.
                    txtLabel.setTextColor(ContextCompat.getColor(mContext, R.color.red_circle));
                    txtLabel.setText(mContext.getResources().getString(R.string.request_rejected));
                    itemView.setOnClickListener(null);
                    //A is (request accepted)
                } else if (friendRequestStatus.equals("A")) {
                    txtLabel.setVisibility(View.GONE);
                    acceptFriend.setVisibility(View.GONE);
                    addFriend.setVisibility(View.GONE);
                    // Only accepted friends get a row click, and it opens their chat.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The chat is looked up in the App cache by the user's chat id, and
                            // the result is used directly.
                            Chat chatByID = App.getInstance().getChatByID(mUser.getChatId());
                            CollaboratingChatActivity.startForResultCollaborateActivity(mActivity, chatByID.getId(), chatByID.getOtherUserId());
                        }
                    });
                }
            } else {
                // With no request, only the add button shows.
                txtLabel.setVisibility(View.GONE);
                acceptFriend.setVisibility(View.GONE);
                addFriend.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(null);
            }
            name.setText(mUser.getFirstName() + " " + mUser.getLastName());
            ImageUtils.displayImage(mContext, mUser.getImageUrl(), imgUserRow, pbLoader);
            // The distance goes through Utils.round with 2 and gets a " miles" suffix.
            double round = Utils.round(mUser.getDistance(), 2);
            location.setText(String.valueOf(round) + " miles");

            // These listeners are rebound on each bind so they capture this row's user, and they
            // are set even when the buttons are hidden.
            addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialog(mUser);
                }
            });
            acceptFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialogAcceptRequest(mUser);
                }
            });

        }

        /**
         * The dialog's answer reaches the view model together with the user it returns.
         */
        public void openDialogAcceptRequest(User user) {
            AlertDialogUtils.showAcceptFriendRequestDialog(mContext, user, new AlertDialogUtils.AcceptRequestCallBack() {
                @Override
                public void acceptDetails(Boolean isAccept, User user) {
                    // A or R, the statuses the rows read back (onBind) once the answer arrives.
                    String status = "";
                    if (isAccept)
                        status = "A";
                    else status = "R";

                    mActivity.mViewModel.updateFriendRequestStatus(user.getId(), status, user);
                }
            });
        }

        /**
         * The typed message and the user id are wrapped in a SendRequest and handed to the
         * activity.
         */
        public void openDialog(User user) {
            AlertDialogUtils.showSendFriendRequestDialog(mContext, user, new AlertDialogUtils.SendRequestCallBack() {
                @Override
                public void getMessage(User user, String message) {
                    SendRequest sendRequest = new SendRequest();
                    // The context must be a NearbyActivity or this cast throws. This local shadows
                    // the mActivity field.
                    NearbyActivity mActivity = (NearbyActivity) mContext;
                    sendRequest.setInviteMessage(message);
                    // Concatenation turns the numeric id into text, so 42 becomes "42".
                    sendRequest.setUserId(user.getId() + "");
                    mActivity.sendRequest(sendRequest, user);

                }
            });
        }
    }
}
