/*
 * Shows the user's notifications as reminder rows, tints unseen ones and keeps the app-wide unread
 * count kept by App in step. Each bind fills in the text and time, picks the background from the
 * seen flag, and enables the fragment's mark-all-read button only while that count is above zero.
 * Tapping a row marks it read through NotificationListActivity, then opens a screen chosen by the
 * notification's model. The delete icon asks for confirmation before it removes the row and calls
 * the delete API. The context must be a NotificationListActivity, because both paths cast it to
 * one.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.custom.CustomTextView;
import com.selmelia.pandasocial.model.notification.Notifications;
import com.selmelia.pandasocial.ui.activity.other.NotificationListActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.ui.fragment.Notification_Chat.RemindersFragment;
import com.selmelia.pandasocial.utils.AlertDialogUtils;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;

import java.util.ArrayList;

public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.ViewHolder> {

    private static final String TAG = "RemindersAdapter";
    /**
     * Stored by reference, so rows removed on delete also disappear from the list the caller
     * passed in.
     */
    private ArrayList<Notifications> notifications;
    private RemindersFragment remindersFragment;
    private Context mContext;
    /**
     * Set from the constructor, but getUnreadNotifications reads the count kept by App instead of
     * this field.
     */
    private int unreadNotifications = 0;
    /**
     * Position of the last row tapped, set in the click handler before any navigation starts.
     */
    private int notificationReadPosition;
    private int notificationPosition;

    public RemindersAdapter(Context context, ArrayList<Notifications> notifications, int unreadNotifications, RemindersFragment remindersFragment) {
        this.mContext = context;
        this.notifications = notifications;
        this.unreadNotifications = unreadNotifications;
        this.remindersFragment = remindersFragment;
    }

    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public int getUnreadNotifications() {
        return App.getInstance().getUnreadNotificationCount();
    }

    public int getNotificationReadPosition() {
        return notificationReadPosition;
    }
    public int getNotificationPosition() {
        return notificationPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_layout_reminders, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView txtReminders;
        private CustomTextView txtRemindersTime;

        public ViewHolder(View v) {
            super(v);
            txtReminders = v.findViewById(R.id.txtReminders);
            txtRemindersTime = v.findViewById(R.id.txtRemindersTime);
        }

        public void onBind(int position) {
            final Notifications notification = notifications.get(position);
            final String message = notification.getMessage();

            // The message is parsed as HTML, so any markup in it shows as styled text.
            txtReminders.setText(Html.fromHtml(message));
            String time = DateTimeUtils.displayChatDataFormatFullText(notification.getCreatedAt());
            txtRemindersTime.setText(time);

            // Unseen rows get reminder_color and seen rows the normal post background; both
            // branches are needed because rows are recycled.
            if (!notification.getSeen()) {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.reminder_color));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.postBackgroundColor));
            }

            // Checked again on every bind, so after a tap or delete calls notifyDataSetChanged the
            // button follows the new count. With a count of 1, reading that row drops it to 0 and
            // disables the button.
            if (App.getInstance().getUnreadNotificationCount() == 0) {
                remindersFragment.buttonMarkAllRead.setEnabled(false);
            } else {
                remindersFragment.buttonMarkAllRead.setEnabled(true);
            }

            // No per-model handling while binding
            switch (notification.getModel()) {
                case "feed":
                    break;
                case "feedGroup":
                    break;
                case "feedUser":
                    break;
                case "feedGroupAdmin":
                    break;
                case "appointment":
                    break;
                case "studentAssignment":
                    break;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.d(TAG, notification.getModel());
                    // Uses the position captured when the row was bound;
                    // getNotificationReadPosition returns it.
                    notificationReadPosition = position;
                    // This test must run before setSeen(true) below because it reads the seen
                    // flag. The count > 0 guard stops the count from going negative: 3 becomes 2,
                    // while 0 stays 0.
                    if (App.getInstance().getUnreadNotificationCount() > 0 && !notification.getSeen()) {
                        App.getInstance().setReminderCount(App.getInstance().getUnreadNotificationCount() - 1, false);
                    }
                    // Only unseen rows call the read API and are marked seen, so a second tap on
                    // the same row sends no request. The full refresh rebinds the row with the
                    // seen background.
                    if (!notification.getSeen()) {
                        ((NotificationListActivity) mContext).callReadNotificationsAPI(notification.getId(), false);
                        notification.setSeen(true);
                        notifyDataSetChanged();
                    }


                    System.out.println(notification.getModel());
                    // Routing by model: feed opens ViewPostActivity, and the group, user and event
                    // models open UserPost_Group_Event_DetailsActivity with different extras. Any
                    // other model opens nothing.
                    switch (notification.getModel()) {

                        case "feed":

                            mContext.startActivity(new Intent(mContext, ViewPostActivity.class).putExtra("intent_data", notification.getEntityId()));
                            break;
                        case "feedGroup":

                            // approvalTab is false here and true for feedGroupAdmin; both pass the
                            // entity id as group_id_data.
                            Intent intent_group = new Intent(mContext, UserPost_Group_Event_DetailsActivity.class).putExtra("group_id_data", notification.getEntityId()).putExtra("approvalTab", false);
                            mContext.startActivity(intent_group);
                            break;
                        case "feedUser":

                            Intent intent_user = new Intent(mContext, UserPost_Group_Event_DetailsActivity.class);
                            intent_user.putExtra("UserID", notification.getEntityId());
                            mContext.startActivity(intent_user);
                            break;
                        // eventInvite and eventPost build the same intent with event_id_data.
                        case "eventInvite":

                            Intent intent = new Intent(mContext, UserPost_Group_Event_DetailsActivity.class).putExtra("event_id_data", notification.getEntityId());
                            mContext.startActivity(intent);
                            break;
                        case "eventPost":

                            Intent intent_event = new Intent(mContext, UserPost_Group_Event_DetailsActivity.class).putExtra("event_id_data", notification.getEntityId());
                            mContext.startActivity(intent_event);
                            break;
                        case "feedGroupAdmin":

                            Intent intent_group_admin = new Intent(mContext, UserPost_Group_Event_DetailsActivity.class).putExtra("group_id_data", notification.getEntityId()).putExtra("approvalTab", true);
                            mContext.startActivity(intent_group_admin);
                            break;
                    }
                    // Runs after the switch for every model, including models that open no screen.
                    itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }
            });

            // The delete icon sits inside the row, so it gets its own listener apart from the
            // row's tap listener.
            itemView.findViewById(R.id.iconRemindersDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialogUtils.showDialogWithYesNoButtonWithColorSpecial(mContext,
                            mContext.getResources().getString(R.string.clear_notification_sinnge),
                            mContext.getResources().getString(R.string.yes),
                            mContext.getResources().getString(R.string.no),
                            R.color.red, new AlertDialogUtils.PositiveNegativeCallback_special() {
                                @Override
                                public void onPositiveClick() {

                                    // An unseen row lowers the unread count once its delete is
                                    // confirmed.
                                    if (!notification.getSeen() && App.getInstance().getUnreadNotificationCount() > 0) {
                                        App.getInstance().setReminderCount(App.getInstance().getUnreadNotificationCount() - 1, false);
                                    }

                                    // The row is removed by its bound position and the whole list
                                    // is redrawn. The delete API is then called with the id
                                    // captured before removal.
                                    notifications.remove(position);
                                    notifyDataSetChanged();

                                    (((NotificationListActivity) mContext)).callDeleteNotificationAPI(notification.getId());
                                    // When the last row goes, the host activity switches to its
                                    // empty state.
                                    if (notifications.size() == 0) {
                                        ((NotificationListActivity) remindersFragment.getActivity()).showHideEmptyDataSet(true, 0, false);
                                    }

                                }

                                @Override
                                public void onNegativeClick() {

                                }

                                @Override
                                public void onDialogDismiss() {

                                }
                            });

                }
            });

        }
    }


}
