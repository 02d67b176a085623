/*
 * Builds and posts Android notifications for chat messages, feed activity and friend requests.
 * Chat paths add an entry to a notification stack kept in PreferenceHelper. They then count the
 * entries and distinct chat ids to choose the title and the screen a tap opens, and hand off to
 * generateNotification, which shows every stored entry as an inbox line on channel
 * "my_channel_01". Feed, group, event, profile, friend-request and plain notifications go through
 * generateSimpleNotification on "my_channel_02" without that list. Each kind reuses a fixed
 * notification id, so a new one replaces the one shown before, and clearChatNotification cancels
 * the chat one.
 */
package com.selmelia.pandasocial.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.AppNotification;
import com.selmelia.pandasocial.model.Friend;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.model.notification.NotificationChatMessage;
import com.selmelia.pandasocial.model.notification.NotificationStack;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.ui.activity.pandamessenger.CollaboratingChatActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.UserPost_Group_Event_DetailsActivity;
import com.selmelia.pandasocial.ui.activity.pandapost.ViewPostActivity;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ResourceUtils;
import com.selmelia.pandasocial.utils.Utils;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationController {
    private static final String TAG = "NotificationController";
    /**
     * Fixed notification ids: NotificationManager.notify replaces whatever is already posted under
     * the same id, so each kind shows at most one notification at a time. APPOINTMENT_ID is shared
     * by the feed, group, event and profile notifications, and FRIEND_REQUEST_ID by both
     * friend-request notifications.
     */
    private static final int CHAT_NOT_ID = 1000;
    private static final int APPOINTMENT_ID = 2000;
    private static final int FRIEND_REQUEST_ID = 3000;
    private static final int SIMPLE_NOTIFICATION = 4000;

    /**
     * Entry point for a Message: it looks up the chat by id and posts nothing when App returns no
     * chat. Any exception, including one from a null message, is logged and swallowed.
     */
    public void generateChatNotification(Context context, Message message) {
        try {
            AppLog.d(TAG, "Message :=>" +message);
            Chat chat = App.getInstance().getChatByID(message.getChatId());
            if (chat != null) {
                generateChatNotification(context, message, chat);
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Stores the message in the chat, then builds and posts the chat notification. The chat is
     * updated and saved through addNewChat before it is fetched again by id to build the display
     * name.
     */
    private void generateChatNotification(Context context, Message message, Chat chat) {
        try {
            if(chat != null && chat.getMessages() != null) {
                // The message is appended and unread raised by one only when the message list
                // exists; otherwise the chat is left unchanged but the notification still goes
                // out.
                chat.getMessages().add(message);
                chat.setUnread(chat.getUnread() + 1);
                App.getInstance().addNewChat(chat);
            }

            NotificationStack notificationStack = new NotificationStack();
            notificationStack.setIsChat(true);
            notificationStack.setChatId(message.getChatId());
            AppNotification appNotification = new AppNotification();
            // The label falls back to the raw chat id when the chat cannot be found again.
            String chatName = message.getChatId();
            Chat currentChat = App.getInstance().getChatByID(message.getChatId());
            if(currentChat != null){
                // Group chats are labelled "Sender @ Chat", so first name Ana in chat Team gives
                // "Ana @ Team". For other types, buildIndividualObject is called before getName is
                // read.
                if(currentChat.getType().equalsIgnoreCase(ResourceUtils.getString(context, R.string.type_group))){
                    chatName = currentChat.getUserById(message.getUserId()).getFirstName() + " @ " + currentChat.getName();
                }else {
                    currentChat.buildIndividualObject();
                    chatName = currentChat.getName();
                }
            }
            // The inbox line puts the chat name in bold. The text goes through Utils.makeSpannable
            // with a pattern matching @[...] tokens, and its string form becomes the entry's
            // content text, later rendered with Html.fromHtml in generateNotification.
            notificationStack.setContentText(Utils.makeSpannable("<b>" + chatName + "</b>" + " " + message.getMessageBody(), "@\\[(.*?)\\]", true, null).toString());

            // The local list gets the new entry at index 0 so the counts below include it.
            // addToStack writes the entry to preferences so later notifications and the inbox
            // lines see it.
            ArrayList<NotificationStack> notificationStacks = getChatStack();
            notificationStacks.add(0, notificationStack);
            addToStack(notificationStack);

            String string = context.getResources().getString(R.string.app_name);
            String title;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent resultIntent;
            ArrayList<String> userIds = new ArrayList<>();
            // Title and tap target come from the list size and the number of distinct chat ids.
            // Ids [A, B, A] give 2 distinct ids, the title "3 messages from 2 chats" and a tap
            // that opens TabbarActivity. Ids [A, A] give "2 messages" and open
            // CollaboratingChatActivity with this message. A single entry gives "New message".
            if(notificationStacks.size() > 1){
                for (int index = 0; index < notificationStacks.size(); index++){
                    if(!userIds.contains(notificationStacks.get(index).getChatId())){
                        userIds.add(notificationStacks.get(index).getChatId());
                    }
                }

                if(userIds.size() > 1){
                    title = notificationStacks.size() + " messages from " + userIds.size() + " chats";
                    resultIntent = new Intent(context, TabbarActivity.class);
                }else {
                    title = notificationStacks.size() + " messages";
                    resultIntent = new Intent(context, CollaboratingChatActivity.class);
                    resultIntent.putExtra("intent_data", message);
                    resultIntent.putExtra("intent_type", 0);
                    stackBuilder.addParentStack(CollaboratingChatActivity.class);
                }
            }else {
                title = "New message";
                resultIntent = new Intent(context, CollaboratingChatActivity.class);
                resultIntent.putExtra("intent_data", message);
                resultIntent.putExtra("intent_type", 0);
                stackBuilder.addParentStack(CollaboratingChatActivity.class);
            }
            String name = "";
            // Parent stacks are added before addNextIntent, so the result intent sits on top of
            // the back stack built from the declared parents.
            stackBuilder.addParentStack(TabbarActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 is shared by every chat pending intent, so FLAG_UPDATE_CURRENT puts
            // this message's extras into the existing one. FLAG_IMMUTABLE is required for pending
            // intents on Android 12 and later.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // chatName holds either the chat id or a built name, so the message's own name is used
            // only when that is null or empty.
            if (chatName == null || chatName.isEmpty()) {
                name = message.getName();
            } else {
                name = chatName;
            }
            appNotification.setTitle(title);
            appNotification.setMessage(Utils.makeSpannable(name + " - " + message.getMessageBody(), "@\\[(.*?)\\]", true, null).toString());
            appNotification.setPendingIntent(resultPendingIntent);
            generateNotification(context, appNotification, CHAT_NOT_ID);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Variant for callers that already hold the chat. It posts only when the chat and its message
     * list are present, leaves the message list and unread count unchanged, and uses the body
     * without makeSpannable.
     */
    public void generateChatNotification_chat(Context context, Message message, Chat chat) {
        try {
            if(chat != null && chat.getMessages() != null) {
                NotificationStack notificationStack = new NotificationStack();
                notificationStack.setIsChat(true);
                notificationStack.setChatId(message.getChatId());
                AppNotification appNotification = new AppNotification();
                String chatName = message.getChatId();
                if(chat != null){
                    if(chat.getType().equalsIgnoreCase(ResourceUtils.getString(context, R.string.type_group))){
                        chatName = chat.getUserById(message.getUserId()).getFirstName() + " @ " + chat.getName();
                    }else {
                        chat.buildIndividualObject();
                        chatName = chat.getName();
                    }
                }
                notificationStack.setContentText("<b>" + chatName + "</b>" + " " + message.getMessageBody());

                ArrayList<NotificationStack> notificationStacks = getChatStack();
                notificationStacks.add(0, notificationStack);
                addToStack(notificationStack);

                String string = context.getResources().getString(R.string.app_name);
                String title;
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                Intent resultIntent;
                ArrayList<String> userIds = new ArrayList<>();
                if(notificationStacks.size() > 1){
                    for (int index = 0; index < notificationStacks.size(); index++){
                        if(!userIds.contains(notificationStacks.get(index).getChatId())){
                            userIds.add(notificationStacks.get(index).getChatId());
                        }
                    }

                    if(userIds.size() > 1){
                        title = notificationStacks.size() + " messages from " + userIds.size() + " chats";
                        resultIntent = new Intent(context, TabbarActivity.class);
                    }else {
                        title = notificationStacks.size() + " messages";
                        resultIntent = new Intent(context, CollaboratingChatActivity.class);
                        resultIntent.putExtra("intent_data", message);
                        resultIntent.putExtra("intent_type", 0);
                        stackBuilder.addParentStack(CollaboratingChatActivity.class);
                    }
                }else {
                    title = "New message";
                    resultIntent = new Intent(context, CollaboratingChatActivity.class);
                    resultIntent.putExtra("intent_data", message);
                    resultIntent.putExtra("intent_type", 0);
                    stackBuilder.addParentStack(CollaboratingChatActivity.class);
                }

                stackBuilder.addParentStack(TabbarActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                appNotification.setTitle(title);
                // The collapsed text is the plain "name - body", while the inbox line keeps the
                // bold markup.
                appNotification.setMessage(chatName + " - " + message.getMessageBody());
                appNotification.setPendingIntent(resultPendingIntent);
                generateNotification(context, appNotification, CHAT_NOT_ID);
            }
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Reads the pending notification list stored by PreferenceHelper and logs it as JSON before
     * returning it.
     */
    private ArrayList<NotificationStack> getChatStack() {
        ArrayList<NotificationStack> stacks = PreferenceHelper.getInstance().getPendingNotification();
        AppLog.d(TAG, new Gson().toJson(stacks));
        return stacks;
    }

    /**
     * Inserts the entry at index 0, so the list is newest first, then saves the whole list; a
     * missing stored list starts as empty. Nothing in this class trims or clears the stored list.
     */
    private void addToStack(NotificationStack notificationStack) {
        ArrayList<NotificationStack> stacks = PreferenceHelper.getInstance().getPendingNotification();
        if(stacks == null){
            stacks = new ArrayList<>();
        }
        stacks.add(0, notificationStack);
        PreferenceHelper.getInstance().savePendingNotification(stacks);
    }

    /**
     * Only the posted chat notification is removed; the stack stored in preferences is left as it
     * is.
     */
    public static void clearChatNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(CHAT_NOT_ID);
    }

    /**
     * Chat notification built from a NotificationChatMessage. The label is the creator's name, or
     * empty when ValidationUtils rejects the creator, as in "<b>Ana</b> hello". The same text
     * serves as both the inbox line and the collapsed text, and title and tap target follow the
     * same counting as the Message variant.
     */
    public void generateChatNotification(Context context, NotificationChatMessage notificationChatMessage) {
        try {
            AppLog.d(TAG, new Gson().toJson(notificationChatMessage));
            NotificationStack notificationStack = new NotificationStack();
            notificationStack.setIsChat(true);
            notificationStack.setChatId(notificationChatMessage.getMessage().getChatId());
            String suerName = ValidationUtils.isValidObject(notificationChatMessage.getCreator()) ? notificationChatMessage.getCreator().getName() : "";
            String msg = Utils.makeSpannable("<b>" + suerName + "</b>" + " " + notificationChatMessage.getMessage().getMessageBody(), "@\\[(.*?)\\]", true, null).toString();
            notificationStack.setContentText(msg);

            ArrayList<NotificationStack> notificationStacks = getChatStack();
            notificationStacks.add(0, notificationStack);
            addToStack(notificationStack);

            String string = context.getResources().getString(R.string.app_name);
            String title;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent resultIntent;
            ArrayList<String> userIds = new ArrayList<>();
            if(notificationStacks.size() > 1){
                for (int index = 0; index < notificationStacks.size(); index++){
                    if(!userIds.contains(notificationStacks.get(index).getChatId())){
                        userIds.add(notificationStacks.get(index).getChatId());
                    }
                }

                if(userIds.size() > 1){
                    title = notificationStacks.size() + " messages from " + userIds.size() + " chats";
                    resultIntent = new Intent(context, TabbarActivity.class);
                }else {
                    title = notificationStacks.size() + " messages";
                    resultIntent = new Intent(context, CollaboratingChatActivity.class);
                    resultIntent.putExtra("intent_data", notificationChatMessage.getMessage());
                    resultIntent.putExtra("intent_type", 0);
                    stackBuilder.addParentStack(CollaboratingChatActivity.class);
                }
            }else {
                title = "New message";
                resultIntent = new Intent(context, CollaboratingChatActivity.class);
                resultIntent.putExtra("intent_data", notificationChatMessage.getMessage());
                resultIntent.putExtra("intent_type", 0);
                stackBuilder.addParentStack(CollaboratingChatActivity.class);
            }

            stackBuilder.addParentStack(TabbarActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AppNotification appNotification = new AppNotification();
            appNotification.setTitle(title);
            appNotification.setMessage(msg);
            appNotification.setPendingIntent(resultPendingIntent);
            generateNotification(context, appNotification, CHAT_NOT_ID);
        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Saves a stack entry for a feed event, marked as chat and keyed by the message's chat id,
     * then posts one simple notification chosen by the message model.
     */
    public void generateFeedNotification(Context context, NotificationChatMessage notificationChatMessage) {
        try {
            AppLog.d(TAG, new Gson().toJson(notificationChatMessage));
            NotificationStack notificationStack = new NotificationStack();
            notificationStack.setIsChat(true);
            notificationStack.setChatId(notificationChatMessage.getMessage().getChatId());

            // Feed entries use getMessage() as their text, not the message body that chat entries
            // use.
            String msg = notificationChatMessage.getMessage().getMessage();
            notificationStack.setContentText(msg);

            ArrayList<NotificationStack> notificationStacks = getChatStack();
            notificationStacks.add(0, notificationStack);
            addToStack(notificationStack);

            String string = context.getResources().getString(R.string.app_name);
            // Route by the message model to the matching screen
            try {
                // "feed" opens the post, while "feedGroup" and "feedGroupAdmin" open the group
                // with the approval flag false or true. "eventInvite" and "eventPost" open the
                // event and "feedUser" opens the profile, each with the entity id. Any other model
                // posts nothing, but the stack entry stays saved. A null model throws here, and
                // the inner catch logs it at debug level.
                if(notificationChatMessage.getMessage().getModel().equalsIgnoreCase("feed") ) {
                    generateFeedlikeNotification(App.getContext(), msg,"Feed",notificationChatMessage.getMessage().getEntityId());
                }
                else if(notificationChatMessage.getMessage().getModel().equalsIgnoreCase("feedGroup")) {
                    generatePandaGroupNotification(App.getContext(), msg,"Panda Group",notificationChatMessage.getMessage().getEntityId(),false);
                }
                else if(notificationChatMessage.getMessage().getModel().equalsIgnoreCase("feedGroupAdmin")) {
                    generatePandaGroupNotification(App.getContext(),msg,"Panda Group",notificationChatMessage.getMessage().getEntityId(),true);
                }
                else if(notificationChatMessage.getMessage().getModel().equalsIgnoreCase("eventInvite")) {
                    generatePandaEventNotification(App.getContext(),msg,"Panda Event",notificationChatMessage.getMessage().getEntityId());
                }
                else if(notificationChatMessage.getMessage().getModel().equalsIgnoreCase("eventPost")) {
                    generatePandaEventNotification(App.getContext(),msg,"Panda Event",notificationChatMessage.getMessage().getEntityId());
                }
                else if(notificationChatMessage.getMessage().getModel().equalsIgnoreCase("feedUser")) {
                    generatePandaUserProfileNotification(App.getContext(),msg,"Panda Connect",notificationChatMessage.getMessage().getEntityId());
                }
            }catch (Exception e){
                AppLog.d("Socket",e.getMessage());
            }

        } catch (Exception ex) {
            AppLog.e(TAG, ex.getMessage(), ex);
        }

    }


    /**
     * Opens ViewPostActivity with the post id in "intent_data". Request code 0 with
     * FLAG_UPDATE_CURRENT means a newer feed notification replaces the extras of the older pending
     * intent, which matches the single notification shown under APPOINTMENT_ID.
     */
    public void generateFeedlikeNotification(Context context, String msg, String title,int id) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, ViewPostActivity.class);
        resultIntent.putExtra("intent_data", id);
        resultIntent.putExtra("intent_type", 0);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AppNotification appNotification = new AppNotification();
        appNotification.setMessage(msg);
        appNotification.setPendingIntent(resultPendingIntent);
        appNotification.setTitle(title);
        generateSimpleNotification(appNotification, APPOINTMENT_ID);
    }


    /**
     * TabbarActivity is launched under the details screen, so back returns to it. The id is the
     * request code, and FLAG_UPDATE_CURRENT puts the newest extras in. "approvalTab" is true only
     * for the feedGroupAdmin model.
     */
    public void generatePandaGroupNotification(Context context, String msg, String title,int id,boolean isApproval) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
        Intent previousactivityintent = new Intent(App.getContext(), TabbarActivity.class);

        // The group id goes under "group_id_data"; the event and profile variants open the same
        // screen with "event_id_data" and "UserID".
        resultIntent.putExtra("group_id_data", id);
        resultIntent.putExtra("approvalTab", isApproval);
        resultIntent.putExtra("intent_type", 0);

        PendingIntent resultPendingIntent = PendingIntent.getActivities(App.getContext(), id,
                new Intent[]{previousactivityintent,resultIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AppNotification appNotification = new AppNotification();
        appNotification.setMessage(msg);
        appNotification.setPendingIntent(resultPendingIntent);
        appNotification.setTitle(title);
        generateSimpleNotification(appNotification, APPOINTMENT_ID);
    }

    /**
     * Works like the group variant without the approval flag. The id also serves as the request
     * code, so different events keep separate pending intents while sharing one notification id.
     */
    public void generatePandaEventNotification(Context context, String msg, String title,int id) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
        Intent previousactivityintent = new Intent(App.getContext(), TabbarActivity.class);
        resultIntent.putExtra("event_id_data", id);
        resultIntent.putExtra("intent_type", 0);
        PendingIntent resultPendingIntent = PendingIntent.getActivities(App.getContext(), id,
                new Intent[]{previousactivityintent,resultIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AppNotification appNotification = new AppNotification();
        appNotification.setMessage(msg);
        appNotification.setPendingIntent(resultPendingIntent);
        appNotification.setTitle(title);
        generateSimpleNotification(appNotification, APPOINTMENT_ID);
    }

    /**
     * Profile variant: the user id is stored under "UserID" and also used as the request code.
     */
    public void generatePandaUserProfileNotification(Context context, String msg, String title,int id) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, UserPost_Group_Event_DetailsActivity.class);
        Intent previousactivityintent = new Intent(App.getContext(), TabbarActivity.class);
        resultIntent.putExtra("UserID", id);
        resultIntent.putExtra("intent_type", 0);
        PendingIntent resultPendingIntent = PendingIntent.getActivities(App.getContext(), id,
                new Intent[]{previousactivityintent,resultIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AppNotification appNotification = new AppNotification();
        appNotification.setMessage(msg);
        appNotification.setPendingIntent(resultPendingIntent);
        appNotification.setTitle(title);
        generateSimpleNotification(appNotification, APPOINTMENT_ID);
    }

    /**
     * Plain notification with no content intent. Setting the large icon to null makes
     * generateSimpleNotification use the launcher icon.
     */
    public void generateNotification(String message, String title) {
        AppNotification appNotification = new AppNotification();
        appNotification.setLargeIcon(null);
        appNotification.setMessage(message);
        appNotification.setTitle(title);
        generateSimpleNotification(appNotification, SIMPLE_NOTIFICATION);
    }

    /**
     * Posts the body of the chat's first message under FRIEND_REQUEST_ID. There is no try block,
     * so an empty or missing message list throws to the caller.
     */
    public void generateNewFriendRequestNotification(Context context, Chat chat) {
        Intent intent = new Intent(context, TabbarActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // When the app is running, the plain pending intent is replaced by one built from
        // TabbarActivity's parent stack; both use request code 0.
        if (Utils.isAppRunning(context)) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(TabbarActivity.class);
            stackBuilder.addNextIntent(intent);
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        AppNotification appNotification = new AppNotification();
        appNotification.setLargeIcon(null);
        appNotification.setPendingIntent(pendingIntent);
        appNotification.setMessage(chat.getMessages().get(0).getMessageBody());
        appNotification.setTitle(context.getResources().getString(R.string.app_name));
        generateSimpleNotification(appNotification, FRIEND_REQUEST_ID);
    }

    /**
     * Posts an accepted or declined message for a friend request. Nothing is posted when the user
     * is null or when either name fails ValidationUtils.isValidString.
     */
    public void generateFriendRequestUpdateNotification(Context context, Friend friend) {
        Intent intent = new Intent(context, TabbarActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The condition is the reverse of the one in the new-request method: here the task-stack
        // intent is used when the app is not running.
        if (!Utils.isAppRunning(context)) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(TabbarActivity.class);
            stackBuilder.addNextIntent(intent);
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        User user = friend.getUser();
        if(user != null && ValidationUtils.isValidString(user.getFirstName()) && ValidationUtils.isValidString(user.getLastName())) {
            String userName = user.getFirstName() + " " + user.getLastName();
            String status = "Accepted";
            // Status "R", compared ignoring case, means declined, and any other status counts as
            // accepted. A null status throws to the caller.
            if(friend.getStatus().equalsIgnoreCase("R")) {
                status = "Declined";
            } else {
                // On acceptance, the first chat whose first message's metadata acceptor id equals
                // the user's is moved to the front of the App chat list and allowed to send
                // messages. The loop breaks right after the removal, so the shifted indices are
                // never read.
                List<Chat> chats = App.getInstance().getChatList();
                if (ValidationUtils.isValidList(chats)) {
                    for (int i = 0; i < chats.size(); i++) {
                        if (ValidationUtils.isValidList(chats.get(i).getMessages())) {
                            if (chats.get(i).getMessages().get(0).getMetaData().getAcceptorId() == user.getAcceptorId()) {
                                Chat _chat = chats.get(i);
                                chats.remove(i);
                                _chat.setCanSendMessage(true);
                                chats.add(0, _chat);
                                break;
                            }
                        }
                    }
                }
            }
            // friend_request_update_status takes the full name and the status word as its two
            // format arguments, for example "Ana Lee" and "Accepted".
            String message = context.getString(R.string.friend_request_update_status, userName, status);
            AppNotification appNotification = new AppNotification();
            appNotification.setLargeIcon(null);
            appNotification.setPendingIntent(pendingIntent);
            appNotification.setMessage(message);
            appNotification.setTitle(context.getResources().getString(R.string.app_name));
            generateSimpleNotification(appNotification, FRIEND_REQUEST_ID);
        }
    }

    /**
     * Shared builder for chat notifications. Any exception is logged and nothing is posted.
     */
    private void generateNotification(Context context, AppNotification appNotification, int notificationID) {
        try {
            // Without a large icon, the launcher icon decoded from resources is used.
            if (appNotification.getLargeIcon() == null) {
                appNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // Moves events into the big view
            ArrayList<NotificationStack> notificationStacks = getChatStack();
            for (int i = 0; i < notificationStacks.size(); i++) {
                inboxStyle.addLine(Html.fromHtml(notificationStacks.get(i).getContentText()));
            }

            String channelId_01 = "my_channel_01";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId_01)
                    .setContentTitle(appNotification.getTitle())
                    .setContentText(Html.fromHtml(appNotification.getMessage()))
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setLargeIcon(appNotification.getLargeIcon())
                    .setTicker(Html.fromHtml(appNotification.getMessage()))
                    .setAutoCancel(true)
                    .setStyle(inboxStyle)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setContentIntent(appNotification.getPendingIntent())
                    .setPriority(Notification.PRIORITY_HIGH);
            // 1 is the value of PRIORITY_HIGH; on API 21 and later it is set again along with the
            // "msg" category.
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setPriority(1);
                mBuilder.setCategory("msg");
            }
            Notification note = mBuilder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If on Oreo then notification required a notification channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating the channel on every post with the same id keeps a single channel
                // rather than adding another.
                NotificationChannel channel = new NotificationChannel(channelId_01, "HSP", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(notificationID, note);
            AppLog.d(TAG, "generateNotification");
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds the notification without the inbox list on "my_channel_02". It always uses
     * App.getContext(), and it sets the message text directly without Html.fromHtml, so markup is
     * not rendered.
     */
    private void generateSimpleNotification(AppNotification appNotification, int notificationID) {
        try {
            Context context = App.getContext();
            if (appNotification.getLargeIcon() == null) {
                appNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            }
            String channelId_02 = "my_channel_02";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId_02)
                    .setContentTitle(appNotification.getTitle())
                    .setContentText(appNotification.getMessage())
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setLargeIcon(appNotification.getLargeIcon())
                    .setTicker(appNotification.getMessage())
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                    .setContentIntent(appNotification.getPendingIntent());
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setPriority(1);
                mBuilder.setCategory("msg");
            }
            Notification note = mBuilder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If on Oreo then notification required a notification channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId_02, "HSP", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(notificationID, note);
            AppLog.d(TAG, "generateNotification");
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }
}
