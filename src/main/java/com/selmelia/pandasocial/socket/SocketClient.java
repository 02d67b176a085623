/*
 * Keeps one Socket.IO connection to the chat server and uses it both to send REST-style requests
 * and to receive live chat events. Each request method builds a path with the user's auth token in
 * the query, wraps method, url and data in a Payload, and emits it under the method name, with any
 * reply going to the caller's Ack. The listeners registered in connect() update the chat list,
 * subscriber list and badge counters held by App, then rebroadcast the payload through
 * NotificationUtils under an action name for screens to handle. Each connect event triggers a
 * subscribe request whose reply replaces App's online-user list. Callers obtain the single
 * instance through getInstance() and call connect() before any events are delivered.
 */
package com.selmelia.pandasocial.socket;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.FinalWrapper;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.classes.ChatSortingComparator;
import com.selmelia.pandasocial.model.Friend;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.model.chat.UserChats;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.ui.activity.dashboard.TabbarActivity;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.Config;
import com.selmelia.pandasocial.utils.NotificationUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to handle Socket Connection and Chat Communication
 */

public class SocketClient {

    private static final String TAG = "SocketClient";
    /**
     * Kept as a string because it is only concatenated into the getChats query as messageLimit=15.
     */
    private static final String MESSAGE_LIMIT = "15";
    /**
     * Read during construction; instance field initializers run before the constructor body, so
     * the value is already set when IO.socket uses it.
     */
    private String CHAT_BASE_URL = Config.getBaseUrl();

    /**
     * Returns Socket id
     *
     * @return socket id
     */
    public String id() {
        // Delegates to the socket built in the constructor; if building it threw, socket stays
        // null and this call throws NullPointerException.
        return socket.id();
    }

    /**
     * Return Socket.io Connected status
     *
     * @return true if connected
     */
    public boolean connected() {
        // connect() relies on this to decide whether to re-register listeners and open the socket.
        return socket.connected();
    }

    /**
     * This method call when socket successfully connected
     */
    private Emitter.Listener onConnected = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.d(TAG, "Socket onConnected");
            AppLog.d(TAG, "Socket Id " + id());

            // Runs each time the connect event fires, so the online-user list in App is reloaded
            // from the server's reply to subscribe().
            subscribe();

        }
    };


    /**
     * This method call is socket reconnected
     */
    private Emitter.Listener onReconnected = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.d(TAG, "Socket onReconnected");

        }
    };


    /**
     * This method call is socket disconnected
     */
    private Emitter.Listener onDisconnected = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.d(TAG, "Socket onDisconnected");
        }
    };


    /**
     * This method call is socket connecting
     */
    private Emitter.Listener onConnecting = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.i(TAG, "Socket onConnecting....");
        }
    };


    /**
     * This method call if connection error occured
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            AppLog.i(TAG, "Socket onConnectError");
            // Also registered for connect_timeout in connect(), so receivers see timeouts under
            // the same connect_error action.
            NotificationUtils.sendBroadcast("Socket connection error", "connect_error");
        }
    };


    /**
     * This method call when user status changes to offline/online
     * for handling this event, user should subscribe current user for event,
     * This is emitted from socket when another user changes active status at that time update event is received.
     */
    private Emitter.Listener onUserStatusChange = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            // The server sends a JSON object with userId and status, for example
            // {"userId":7,"status":"offline"}.
            final JSONObject json = (JSONObject) args[0];
            AppLog.d("Socket onUserStatusChange", args[0].toString());
            try {
                JSONObject jsonObject = new JSONObject(json.toString());
                int userId = jsonObject.getInt("userId");
                String status = jsonObject.getString("status");

                // An offline user is removed from the subscriber list by position. The size check
                // keeps remove(int) from running on an empty list.
                if (status.equals("offline")) {
                    if (App.getInstance().isSubscribedUser(userId) && App.getInstance().getSubscriberList().size() > 0) {
                        App.getInstance().getSubscriberList().remove(App.getInstance().subscribedUserIndex(userId));
                    }

                } else {
                    if (!App.getInstance().isSubscribedUser(userId)) {
                        // Any status other than offline counts as online, and the user is inserted
                        // at the front only if not already present, so the list holds no
                        // duplicates.
                        App.getInstance().getSubscriberList().add(0, userId);
                    }
                }

                //Set logedin user status
                if (PreferenceHelper.getInstance().getUser().getId() == userId) {
                    String array[] = App.getContext().getResources().getStringArray(R.array.status);

                    for (int i = 0; i < array.length; i++) {
                        if (array[i].equalsIgnoreCase(status)) {
                            AppLog.d(TAG, "match " + i);
                            App.getInstance().setSelectedItemStatus(i);
                            break;
                        }
                    }
                    // The logged-in user's own change uses the currentUserStatus action; every
                    // other user's change uses userstatus.
                    NotificationUtils.sendBroadcast(json.toString(), "currentUserStatus");
                } else {
                    NotificationUtils.sendBroadcast(json.toString(), "userstatus");
                }


            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
                // Even when parsing fails, the raw payload is still broadcast as userstatus so
                // listening screens can react.
                NotificationUtils.sendBroadcast(json.toString(), "userstatus");
            }
        }
    };

    /**
     * This method call when a chat is blocked
     */
    private Emitter.Listener onBlockChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            try {
                JSONObject jsonObject = new JSONObject(json.toString());

                // The friend and chat fields are nested objects. getString returns their JSON
                // text, which Gson then maps to model classes.
                Friend friend = new Gson().fromJson(jsonObject.getString("friend"), Friend.class);

                Chat chat = new Gson().fromJson(jsonObject.getString("chat"), Chat.class);
                // Only blockedBy is copied from the friend onto the cached chat with the same id;
                // the rest of the cached chat is kept as it is.
                App.getInstance().getChatByID(chat.getId()).setBlockedBy(friend.getBlockedBy());

                // The shared chat list is re-sorted before the broadcast, so receivers read it
                // already in ChatSortingComparator order.
                Collections.sort(App.getInstance().getChatList(), new ChatSortingComparator());

                NotificationUtils.sendBroadcast(json.toString(), "blockChat");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Clears the block on a cached chat when the server reports an unblock, then re-sorts the list
     * and notifies receivers.
     */
    private Emitter.Listener onUnblockChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            try {
                JSONObject jsonObject = new JSONObject(json.toString());
                Chat chat = new Gson().fromJson(jsonObject.getString("chat"), Chat.class);

                // Linear search by chat id. Only the first matching chat gets blockedBy reset to
                // 0.
                for (Chat chatItem : App.getInstance().getChatList()) {
                    if (chatItem.getId().equals(chat.getId())) {
                        chatItem.setBlockedBy(0);
                        break;
                    }
                }
                Collections.sort(App.getInstance().getChatList(), new ChatSortingComparator());
                NotificationUtils.sendBroadcast(json.toString(), "unblockChat");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only forwards the payload as deleteConversation. No cached chat is changed here, so any
     * removal is up to the receivers.
     */
    private Emitter.Listener onChatDeleted = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            try {
                NotificationUtils.sendBroadcast(json.toString(), "deleteConversation");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles an unfriend event whose optional id names a chat in the shared list.
     */
    private Emitter.Listener onUnfriendUser = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            try {
                JSONObject jsonObject = new JSONObject(json.toString());
                if (jsonObject.has("id")) {
                    String id = jsonObject.getString("id");
                    // The loop has no break, so every chat whose id matches is passed to
                    // App.rejectrequest.
                    for (Chat chat : App.getInstance().getChatList()) {
                        if (chat.getId().equals(id)) {
                            App.getInstance().rejectrequest(chat);
                        }
                    }
                }
                // Receivers are notified before the list is re-sorted on the next line.
                NotificationUtils.sendBroadcast(json.toString(), "unfriendUser");

                Collections.sort(App.getInstance().getChatList(), new ChatSortingComparator());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passes typing events straight through to receivers as typingStatus, without parsing them.
     */
    private Emitter.Listener onTypingStatusUpdate = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            NotificationUtils.sendBroadcast(json.toString(), "typingStatus");
        }
    };

    /**
     * Raises the unread-notification badge and shows a system notification chosen by the payload's
     * model field.
     */
    private Emitter.Listener onNotificationReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //increase badge count////
            int count = App.getInstance().getUnreadNotificationCount();

            // The badge is raised before the payload is parsed, so a malformed or unknown-model
            // payload still adds one. The false flag goes with getUnreadNotificationCount, while
            // onNewFriendRequest passes true with getInviteCount.
            count = count + 1;
            App.getInstance().setReminderCount(count, false);

            final JSONObject json = (JSONObject) args[0];

            AppLog.d("Socket onMessageCreate", args[0].toString());
            try {
                // The model value picks the notification type, and entityId is passed on as its
                // target. For example, model "feedGroupAdmin" with entityId 12 gives a Panda Group
                // notification for 12 with the admin flag true, while "eventInvite" and
                // "eventPost" both give a Panda Event notification. Any other model produces no
                // notification.
                if (json.getString("model").equalsIgnoreCase("feed")) {
                    new NotificationController().generateFeedlikeNotification(App.getContext(), json.getString("message"),
                            "Feed", json.getInt("entityId"));
                } else if (json.getString("model").equalsIgnoreCase("feedGroup")) {
                    new NotificationController().generatePandaGroupNotification(App.getContext(), json.getString("message"),
                            "Panda Group", json.getInt("entityId"), false);
                } else if (json.getString("model").equalsIgnoreCase("feedGroupAdmin")) {
                    new NotificationController().generatePandaGroupNotification(App.getContext(), json.getString("message"),
                            "Panda Group", json.getInt("entityId"), true);
                } else if (json.getString("model").equalsIgnoreCase("eventInvite")) {
                    new NotificationController().generatePandaEventNotification(App.getContext(), json.getString("message"),
                            "Panda Event", json.getInt("entityId"));
                } else if (json.getString("model").equalsIgnoreCase("eventPost")) {
                    new NotificationController().generatePandaEventNotification(App.getContext(), json.getString("message"),
                            "Panda Event", json.getInt("entityId"));
                } else if (json.getString("model").equalsIgnoreCase("feedUser")) {
                    new NotificationController().generatePandaUserProfileNotification(App.getContext(), json.getString("message"),
                            "Panda Connect", json.getInt("entityId"));
                }

            } catch (Exception e) {
                // Parse errors, such as a missing message or entityId, are only logged at debug
                // level.
                AppLog.d("Socket", e.getMessage());
            }
        }
    };


    /**
     * This method call when new message is created
     */
    private Emitter.Listener onMessageCreate = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            AppLog.d("Socket onMessageCreate", args[0].toString());
            //Call receivedMessage  method
            receivedMessage(json);
        }
    };


    /**
     * This method call when message is deleted
     */
    private Emitter.Listener onMessageDelete = new Emitter.Listener() {
        // Handles a message deletion for a chat identified by chatId.
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            AppLog.d("Socket onMessageDelete", args[0].toString());
            try {
                String chatId = json.getString("chatId");
                String msgId = json.getString("id");

                // If the deleted message belongs to the chat currently open, that screen handles
                // it through the messagedelete action. Otherwise the message is removed from the
                // cached chat and the drawer is refreshed. For example, with chat c1 open, a
                // deletion in c2 removes the message from the cached c2.
                String currentChatID = App.getInstance().getCurrentChatID();
                if (currentChatID == null || !chatId.equals(currentChatID)) {
                    Chat chat = App.getInstance().getChatByID(chatId);
                    if (chat != null) {
                        // Only the first message with a matching id is removed. The break ends the
                        // index loop right after the removal, so no element is skipped.
                        for (int i = 0; i < chat.getMessages().size(); i++) {
                            if (chat.getMessages().get(i).getId().equals(msgId)) {
                                chat.getMessages().remove(i);
                                break;
                            }
                        }
                        NotificationUtils.sendBroadcast(json.toString(), "update_drawer");
                    } else {
                        // A chat that is neither open nor cached still reaches receivers, through
                        // the messagedelete action.
                        NotificationUtils.sendBroadcast(json.toString(), "messagedelete");
                        AppLog.d(TAG, "Chat is null");

                    }
                } else {
                    NotificationUtils.sendBroadcast(json.toString(), "messagedelete");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };


    /**
     * This method call when new friend request arrives
     */
    private Emitter.Listener onNewFriendRequest = new Emitter.Listener() {
        // Handles an incoming friend request: raises the invite counter and the messenger badge,
        // and adds the sender to the online-user list.
        @Override
        public void call(Object... args) {
            AppLog.d("Socket onNewFriendRequest", args[0].toString());

            try {


                //increase badge count////
                int count = App.getInstance().getInviteCount();
                count = count + 1;
                App.getInstance().setReminderCount(count, true);

                // The payload is parsed as the requesting User. Its id and status are used for the
                // subscriber list and the synthetic status broadcast.
                User user = new Gson().fromJson(args[0].toString(), User.class);

                if (!App.getInstance().isSubscribedUser(user.getId())) {
                    App.getInstance().getSubscriberList().add(0, user.getId());
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", user.getId());
                map.put("status", user.getStatus());

                // The new badge value comes from the text of the tab's TextView. For example, "3"
                // becomes 4. Text that is not a number throws NumberFormatException, and the catch
                // then skips the badge update and the broadcast.
                int cart_count = Integer.parseInt(App.getInstance().getInstanceTab().textCartItemCount.getText().toString());
                cart_count = cart_count + 1;
                final int badge_count = cart_count;

                // View changes have to run on the Android UI thread, and this callback is not on
                // it, so the update is posted through runOnUiThread.
                App.getInstance().getInstanceTab().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.getInstance().getInstanceTab().textCartItemCount.setText(badge_count + "");
                        App.getInstance().getInstanceTab().textCartItemCount.setVisibility(View.VISIBLE);
                        App.getInstance().getInstanceTab().iv_messenger.setVisibility(View.VISIBLE);
                    }
                });


                // Sends a synthetic userstatus event built from the requester's id and status, so
                // status receivers update the requester as they would for a live status change.
                NotificationUtils.sendBroadcast(new Gson().toJson(map), "userstatus");

            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };


    /**
     * This method call when friend status is updated
     */
    private Emitter.Listener onFriendRequestStatusUpdate = new Emitter.Listener() {
        // Handles a friend request status update. The payload is a JSON array of Friend.
        @Override
        public void call(Object... args) {
            AppLog.d("Socket onFriendRequestStatusUpdate", args[0].toString());
            try {
                List<Friend> listfriend = new ArrayList<>();
                if (args[0].toString() != null) {
                    Type listType = new TypeToken<ArrayList<Friend>>() {
                    }.getType();
                    listfriend = new Gson().fromJson(args[0].toString(), listType);
                }
                // Only the first element of the array is used, for the notification, the chat
                // update and the status broadcast alike.
                Friend friend = listfriend.get(0);
                NotificationController notiController = new NotificationController();
                AppLog.d(TAG, "ACCEPT = " + new Gson().toJson(listfriend));
                if (ValidationUtils.isValidList(listfriend)) {
                    Friend acceptfriend = listfriend.get(0);
                    // The notification is shown only when the acceptor is someone other than the
                    // logged-in user, that is, when the other side answered.
                    if (acceptfriend.getAcceptorId() != PreferenceHelper.getInstance().getUser().getId()) {
                        notiController.generateFriendRequestUpdateNotification(App.getContext(), acceptfriend);

                    }
                }
                List<Chat> chat_lid_s = App.getInstance().getChatList();

                for (int i = 0; i < chat_lid_s.size(); i++) {
                    // A chat matches when its friend field equals the Friend's id. Status "A"
                    // (case-insensitive) enables sending messages; any other status removes the
                    // chat. The break after the first match keeps the removal by index from
                    // disturbing the loop.
                    if (friend.getId() == chat_lid_s.get(i).getFriend()) {
                        if (friend.getStatus().equalsIgnoreCase("A")) {
                            App.getInstance().getChatList().get(i).setCanSendMessage(true);
                        } else {
                            App.getInstance().getChatList().remove(i);
                        }
                        break;
                    }
                }
                NotificationUtils.sendBroadcast(args[0].toString(), "update_drawer");


                if (!App.getInstance().isSubscribedUser(friend.getId())) {
                    App.getInstance().getSubscriberList().add(0, friend.getAcceptorId());
                }

                // Broadcasts a userstatus event built from the friend's id and the status of the
                // nested user, the same shape onNewFriendRequest uses.
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", friend.getId());
                map.put("status", friend.getUser().getStatus());

                NotificationUtils.sendBroadcast(new Gson().toJson(map), "userstatus");
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };


    /***
     * This method call when new chat created
     */

    private Emitter.Listener onChatCreate = new Emitter.Listener() {
        // Handles a new chat: caches it, notifies receivers, raises the messenger badge by one and
        // may show a notification.
        @Override
        public void call(Object... args) {
            AppLog.d("Socket onChatCreate", args[0].toString());
            try {
                Chat chat = new Gson().fromJson(args[0].toString(), Chat.class);
                App.getInstance().addNewChat(chat);
                NotificationUtils.sendBroadcast(args[0].toString(), "chatcreate");
                // The badge is read from the TextView text and raised by one. For example, "0"
                // becomes 1. Non-numeric text throws, so the badge update, the id recording and
                // the notification below are skipped, although the chat is already added and
                // broadcast.
                int count = Integer.parseInt(App.getInstance().getInstanceTab().textCartItemCount.getText().toString());
                count = count + 1;
                // Records the new chat's id in TabbarActivity's static list.
                TabbarActivity.chat_id_s.add(chat.getId());
                final int badgeCount = count;

                App.getInstance().getInstanceTab().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.getInstance().getInstanceTab().textCartItemCount.setText(badgeCount + "");
                        App.getInstance().getInstanceTab().textCartItemCount.setVisibility(View.VISIBLE);
                        App.getInstance().getInstanceTab().iv_messenger.setVisibility(View.VISIBLE);
                    }
                });


                NotificationController notiController = new NotificationController();
                // A notification is shown only when the chat was created by another user and
                // already has at least one message; its first message is what the notification
                // shows.
                if (chat != null && (chat.getUserId() != PreferenceHelper.getInstance().getUser().getId()) && chat.getMessages().size() > 0) {
                    notiController.generateChatNotification_chat(App.getContext(), chat.getMessages().get(0), chat);
                }

            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };

    /***
     * This method call when new memeber is added
     */

    private Emitter.Listener onMemberAddToGroup = new Emitter.Listener() {
        // Handles being added to a group chat. It caches the chat and notifies as onChatCreate
        // does, but leaves the badge unchanged.
        @Override
        public void call(Object... args) {
            AppLog.d("Socket onMemberAddToGroup", args[0].toString());
            try {
                Chat chat = new Gson().fromJson(args[0].toString(), Chat.class);
                App.getInstance().addNewChat(chat);
                NotificationUtils.sendBroadcast(args[0].toString(), "memberGroupAdd");
                NotificationController notiController = new NotificationController();
                if (chat != null && (chat.getUserId() != PreferenceHelper.getInstance().getUser().getId()) && chat.getMessages().size() > 0) {
                    notiController.generateChatNotification_chat(App.getContext(), chat.getMessages().get(0), chat);
                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };


    /***
     * This method call when the role of a group member is changed
     */

    private Emitter.Listener onChangeRoleGroupMember = new Emitter.Listener() {
        // Handles a role change for one member of a cached group chat.
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            AppLog.d("Socket onChangeRoleGroupMember", args[0].toString());
            try {
                String chatId = json.getString("chatId");
                String role = json.getString("role");
                int id = json.getInt("userId");
                Chat chat = App.getInstance().getChatByID(chatId);

                // If the chat is not cached, nothing is changed and nothing is broadcast.
                // Otherwise only the first member entry with the matching userId gets the new
                // role.
                if (chat != null) {
                    for (UserChats userChats : chat.getUserchats()) {
                        if (userChats.getUserId() == id) {
                            userChats.setRole(role);
                            break;
                        }
                    }
                    NotificationUtils.sendBroadcast(json.toString(), "update_drawer");

                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.e(TAG, e.getMessage(), e);
            }
        }
    };


    /***
     * This method call when new memeber leaves the group
     */

    private Emitter.Listener onMemberRemoveToGroup = new Emitter.Listener() {
        // Handles leaving or being removed from a group by dropping that chat from the shared
        // list.
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            try {
                String chatId = json.getString("chatId");

                // Removing through the Iterator avoids ConcurrentModificationException. The loop
                // runs to the end, so every chat with that id is removed, not just the first.
                Iterator<Chat> itr = App.getInstance().getChatList().iterator();
                while (itr.hasNext()) {
                    if (itr.next().getId().equals(chatId)) {
                        itr.remove();
                    }
                }
                NotificationUtils.sendBroadcast(json.toString(), "memberGroupRemove");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /***
     * This method call when group is deleted
     */

    private Emitter.Listener onGroupDeleted = new Emitter.Listener() {
        // Handles a group deletion in the same way, removing every cached chat with the given
        // chatId before notifying receivers.
        @Override
        public void call(Object... args) {
            final JSONObject json = (JSONObject) args[0];
            try {
                String chatId = json.getString("chatId");

                Iterator<Chat> itr = App.getInstance().getChatList().iterator();
                while (itr.hasNext()) {
                    if (itr.next().getId().equals(chatId)) {
                        itr.remove();
                    }
                }
                NotificationUtils.sendBroadcast(json.toString(), "messengerGroupDeleted");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Monitor used only by getInstance() to serialise creation of the single instance.
     */
    private static final Object LOCK = new Object();
    /**
     * Holds the single instance. It is written once, inside the synchronized block.
     */
    private static FinalWrapper<SocketClient> helperWrapper;
    /**
     * Built once in the constructor and used by every method. It stays null if the constructor's
     * setup throws.
     */
    private Socket socket;

    /**
     * Return SocketClient instance
     *
     * @return
     */
    public static SocketClient getInstance() {
        // The field is read into a local once, so the null check and the returned value use the
        // same reference. The second check under LOCK keeps two racing threads from each creating
        // an instance.
        FinalWrapper<SocketClient> result = helperWrapper;
        if (result == null) {
            synchronized (LOCK) {
                result = helperWrapper;
                if (result == null) {
                    helperWrapper = result = new FinalWrapper<>(new SocketClient());
                }
            }
        }

        return result.value;
    }


    /**
     * Constructor to initialize socket.io
     */
    private SocketClient() {

        try {
            SSLContext sslContext = null;
            // Passing null key and trust managers to init makes the context use the platform
            // defaults.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());

            // Sets the process-wide default for every HttpsURLConnection in the app, not only this
            // socket.
            HttpsURLConnection.setDefaultHostnameVerifier(new RelaxedHostNameVerifier());
            HostnameVerifier hostnameVerifier = new RelaxedHostNameVerifier();
            // One OkHttp client serves as both the WebSocket factory and the HTTP call factory, so
            // both use the same hostname verifier. It is set globally on IO and again in the
            // options.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .hostnameVerifier(hostnameVerifier)
                    .build();

            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            // set as an option
            IO.Options opts = new IO.Options();
            // Added to the handshake query to identify the client SDK, its platform and its
            // language to the server.
            opts.query = "__sails_io_sdk_version=0.11.0&__sails_io_sdk_platform=android&__sails_io_sdk_language=java";
            // forceNew makes IO.socket create a new Manager rather than reuse a cached one for the
            // same URL.
            opts.forceNew = true;
            // Connection timeout in milliseconds, 10000 ms or 10 seconds. When it passes,
            // connect_timeout fires, which connect() routes to onConnectError.
            opts.timeout = 10000;
            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;
            // Only the WebSocket transport is allowed, so there is no HTTP long-polling fallback.
            opts.transports = new String[]{"websocket"};
            opts.secure = true;

            socket = IO.socket(CHAT_BASE_URL, opts);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to connect socket and register events
     *
     * @return
     */
    public SocketClient connect() {

        // Listeners are only registered when not connected, so calling this twice while connected
        // leaves a single set.
        if (!connected()) {

            // Removing any earlier registrations first keeps a reconnect from attaching each
            // listener twice and handling each event twice.
            disconnect();

            on("connect", onConnected);
            on("disconnect", onDisconnected);
            on("reconnect", onReconnected);
            on("connecting", onConnecting);
            on("connect_error", onConnectError);
            // Timeouts are handled by the same listener as connection errors.
            on("connect_timeout", onConnectError);
            on("userstatus", onUserStatusChange);
            on("messagecreate", onMessageCreate);
            on("messagedelete", onMessageDelete);
            on("chatcreate", onChatCreate);
            on("newfriendRequest", onNewFriendRequest);
            on("friendRequestStatusUpdate", onFriendRequestStatusUpdate);
            on("reminderNotification", onNotificationReceived);
            on("typingStatus", onTypingStatusUpdate);
            on("blockChat", onBlockChat);
            on("unblockChat", onUnblockChat);
            on("deleteConversation", onChatDeleted);
            on("unfriendUser", onUnfriendUser);
            on("memberGroupAdd", onMemberAddToGroup);
            on("roleGroupChange", onChangeRoleGroupMember);
            on("memberGroupRemove", onMemberRemoveToGroup);
            on("messengerGroupDeleted", onGroupDeleted);

            // Opens the connection only after every listener is attached, so early events such as
            // connect are not missed.
            socket.connect();

        } else {
            AppLog.d(TAG, "Socket is already connected");
        }

        return this;
    }


    /**
     * This method disconnect socket and unregister events
     *
     * @return
     */
    public SocketClient disconnect() {
        // The event names and listeners mirror the list in connect(). An event added there but not
        // here would keep its listener after disconnecting.
        off("connect", onConnected);
        off("disconnect", onDisconnected);
        off("reconnect", onReconnected);
        off("connecting", onConnecting);
        off("connect_error", onConnectError);
        off("connect_timeout", onConnectError);
        off("userstatus", onUserStatusChange);
        off("messagecreate", onMessageCreate);
        off("messagedelete", onMessageDelete);
        off("newfriendRequest", onNewFriendRequest);
        off("friendRequestStatusUpdate", onFriendRequestStatusUpdate);
        off("chatcreate", onChatCreate);
        off("reminderNotification", onNotificationReceived);
        off("typingStatus", onTypingStatusUpdate);
        off("blockChat", onBlockChat);
        off("unblockChat", onUnblockChat);
        off("deleteConversation", onChatDeleted);
        off("unfriendUser", onUnfriendUser);
        off("memberGroupAdd", onMemberAddToGroup);
        off("roleGroupChange", onChangeRoleGroupMember);
        off("memberGroupRemove", onMemberRemoveToGroup);
        off("messengerGroupDeleted", onGroupDeleted);
        socket.disconnect();
        return this;
    }


    /**
     * This method used to make a post request on socket server
     *
     * @param url
     * @param ack
     * @return
     */
    public Emitter post(String url, Ack ack) {
        // Sends a post with no data field, since request() only sets data when it is non-null.
        return request("post", url, null, ack);
    }


    /**
     * This method used to make a post request on socket server with data
     *
     * @param url
     * @param data
     * @param ack
     * @return
     */
    public Emitter post(String url, Object data, Ack ack) {
        return request("post", url, data, ack);
    }


    /**
     * Sends a delete request through the same request() path as post.
     */
    public Emitter delete(String url, Object data, Ack ack) {

        return request("delete", url, data, ack);
    }

    /**
     * This methid  used to make a get request on socket server
     *
     * @param url
     * @param ack
     * @return
     */
    public Emitter get(String url, Ack ack) {
        // The URL is logged with the token masked before it is sent.
        AppLog.d(TAG, "get ::" + maskToken(url));
        return request("get", url, null, ack);
    }


    /**
     * Reads the token from preferences on each call, so every new request uses the current token.
     */
    private String getAuthorizationQuery() {
        return "authToken=" + PreferenceHelper.getInstance().getUserToken();
    }


    /**
     * Hides the auth token in text written to the log
     *
     * @param text
     * @return
     */
    private String maskToken(String text) {
        // Replaces the exact authToken query fragment. For example, "/api/x?authToken=abc" is
        // logged as "/api/x?authToken=***".
        return text.replace(getAuthorizationQuery(), "authToken=***");
    }


    /**
     * This method used to make request to socket server.
     *
     * @param method
     * @param url
     * @param data
     * @param ack
     * @return
     */
    private Emitter request(String method, String url, Object data, Ack ack) {

        // Starts connecting when the socket is down, so any request can also open the connection.
        if (!socket.connected())
            socket.connect();


        // Stays an empty object if converting the payload fails below, and is still emitted in
        // that case.
        JSONObject json = new JSONObject();
        Payload payload = new Payload();


        payload.setMethod(method);
        payload.setUrl(url);


        // When data is null, the payload carries only method and url. A non-null value, even an
        // empty string, is both set and logged.
        if (data != null) {
            payload.setData(data);
            AppLog.i(TAG, "Sending " + method + " request: " + data.toString() + " to url: " + maskToken(url));
        }


        try {
            // Gson serializes the Payload and the result is re-parsed into org.json, which is the
            // form the Socket.IO client sends as a JSON object.
            json = new JSONObject(new Gson().toJson(payload));
            AppLog.i(TAG, "request ::" + maskToken(json.toString()));
            AppLog.i(TAG, "request ::" + maskToken(url));
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage(), e);
        }

        // The event name is the HTTP-style method. For example, sendMessage emits "post" with the
        // payload JSON, and with an Ack the server's reply is delivered to that callback.
        if (ack == null) {

            AppLog.d(TAG, "socket.emit(method, json)");
            return socket.emit(method, json);

        } else {
            AppLog.d(TAG, "socket.emit(method, json, ack)");
            return socket.emit(method, json, ack);
        }
    }


    /**
     * This method used to register socket events
     *
     * @param event
     * @param fn
     * @return
     */
    public SocketClient on(String event, Emitter.Listener fn) {
        // Returns this so registrations can be chained.
        socket.on(event, fn);
        return this;
    }


    /**
     * This method used to unregister socket events
     *
     * @param event
     * @param fn
     * @return
     */
    public SocketClient off(String event, Emitter.Listener fn) {
        socket.off(event, fn);
        return this;
    }


    /**
     * This method used to subscribe all users to socket server
     *
     * @param ack
     * @return
     */
    public Emitter subscribe(Ack ack) {
        // Tells the server this socket belongs to an Android client with the device token kept in
        // App. The reply lists online users; see subscribe().
        String url = "/api/chats/subscribe" + "?" + getAuthorizationQuery();
        HashMap<String , Object > map=new HashMap<>();
        map.put("clientType","ANDROID");
        map.put("deviceId",App.getInstance().deviceToken);
        AppLog.d(TAG, "subscribe ::" + maskToken(url));
        return post(url, map, ack);
    }

    //Method use for add group
    public Emitter add(Object data, Ack ack) {
        // Posts the caller's data to the chats add endpoint. Despite the separate names, add and
        // addChat send the same request.
        String url = "/api/chats/add" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "add ::" + maskToken(url));

        return post(url, data, ack);
    }
    public Emitter addChat(Object data, Ack ack) {
        String url = "/api/chats/add" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "addChat ::" + maskToken(url));

        return post(url, data, ack);
    }

    /**
     * This method used to mark chat as seen
     *
     * @param params
     * @param ack
     * @return
     */
    public Emitter seenChat(HashMap<String, String> params, Ack ack) {
        // Posts the caller's parameters to mark a chat as seen.
        String url = " /api/chats/setChatSeen" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "seenChat ::" + maskToken(url));

        return post(url, params, ack);
    }


    /**
     * This method used to update user status
     *
     * @param status
     * @param ack
     * @return
     */

    public Emitter updateStatus(String status, Ack ack) {

        // Sends the new status in the body. The server's resulting userstatus event is then
        // handled by onUserStatusChange.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        String url = " /api/chats/updateUserStatus" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "updateStatus ::" + maskToken(url));

        return post(url, params, ack);
    }


    /**
     * This used to get All Chat History
     *
     * @param chatId
     * @param ack
     * @return
     */
    public Emitter viewChat(String chatId, Ack ack) {

        // The chat id is placed in the path and the request goes out as a get.
        String url = "/api/chats/view/" + chatId + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "viewChat ::" + maskToken(url));

        return get(url, ack);
    }


    /**
     * This method used to update the typing status of a chat
     *
     * @param chatId
     * @param ack
     * @return
     */

    public Emitter setTyping(String chatId, Boolean typingStatus, Ack ack) {

        // typingStatus is boxed, so a null value is put into the map and passed on as it is.
        HashMap<String, Object> params = new HashMap<>();
        params.put("typingStatus", typingStatus);
        params.put("chatId", chatId);

        String url = "/api/chats/typing" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "setTyping ::" + maskToken(url));

        return post(url, params, ack);
    }
    /**
     * The whole Chat object is serialized under the key "chat", so the server receives every
     * field, including the new name.
     */
    public Emitter changeChatName(Chat chat, Ack ack) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("chat", chat);


        String url = "/api/chats/changeChatName" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "setChatNameChange" + maskToken(url));

        return post(url, params, ack);
    }


    /**
     * This method used to load more message
     *
     * @param chatId
     * @param skip
     * @param limit
     * @param ack
     * @return
     */
    public Emitter loadMoreMessages(String chatId, int skip, int limit, Ack ack) {

        // Paging is done by the server through skip and limit. For example, skip 30 and limit 15
        // asks for up to 15 messages after the first 30.
        String url = "/api/messages/index" + "?chatId=" + chatId + "&skip=" + String.valueOf(skip) + "&limit=" + String.valueOf(limit);

        url = url + "&" + getAuthorizationQuery();

        AppLog.d(TAG, "loadMoreMessages ::" + maskToken(url));

        return get(url, ack);
    }


    /**
     * This method used to get all chats
     *
     * @param ack
     * @return
     */
    public Emitter getChats(Ack ack) {
        // Every chat is fetched with at most MESSAGE_LIMIT, which is 15, messages each.
        String url = "/api/chats/getAllChatContacts" + "?messageLimit=" + MESSAGE_LIMIT + "&" + getAuthorizationQuery();

        AppLog.d(TAG, "getChats ::" + maskToken(url));

        return get(url, ack);
    }


    /**
     * This method used to send message
     *
     * @param message
     * @param ack
     * @return
     */
    public Emitter sendMessage(Message message, Ack ack) {

        // The whole Message object is sent as the request body.
        String url = "/api/messages/add" + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        return post(url, message, ack);
    }

    public Emitter deleteMessage(Message message, Ack ack) {

        // The message id goes in the path, the chat id and me=true in the query, and the message
        // is also sent as the body.
        String url = "/api/messages/delete/" + message.getId() + "?" + getAuthorizationQuery() + "&chatId=" + message.getChatId() + "&me=true";

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        return delete(url, message, ack);
    }

    public Emitter deleteGroup(String chatId, Ack ack) {

        // Group deletion is sent as a get request with the chat id in the path.
        String url = "/api/chats/deleteGroup/" + chatId + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        return get(url, ack);
    }

    public Emitter leave_group(String chatId, String type, Ack ack) {

        // Sent as a delete with an empty-string body. The type value is appended to the query as
        // it is, without encoding.
        String url = "/api/chats/removeUser/" + chatId + "?" + getAuthorizationQuery() + "&type=" + type;

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        return delete(url, "", ack);
    }


    public Emitter addUsertoGroup(int member_id, String chatId, Ack ack) {

        // The member id goes in the path and the chat id in the body.
        String url = "/api/chats/groupAddMember/" + member_id + "?" + getAuthorizationQuery();
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatId", chatId);

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        return post(url, params, ack);
    }

    public Emitter addMultipleUsertoGroup(List<MembersList> members, String chatId, Ack ack) {

        // The chat id goes in the path and the whole member list is sent under "members".
        String url = "/api/chats/groupAddMemberBulk/" + chatId + "?" + getAuthorizationQuery();

        HashMap<String, Object> params = new HashMap<>();
        params.put("members", members);

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        Log.d("sapdado", "here is sending data => " + params);

        return post(url, params, ack);
    }

    public Emitter removeUser(String chatId, Ack ack) {

        // Same endpoint as leave_group, but without a type parameter.
        String url = "/api/chats/removeUser/" + chatId + "?" + getAuthorizationQuery();

        AppLog.d(TAG, "sendMessage ::" + maskToken(url));

        return delete(url, "", ack);
    }


    public Emitter changeGroupRole(String target_id, String role, Ack ack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("role", role);
        // The target id goes in the path and the new role in the body. Unlike the other requests,
        // this one writes no log line.
        String url = "/api/chats/changeRole/" + target_id + "?" + getAuthorizationQuery();

        return post(url, params, ack);
    }


    /**
     * Static list on this class, separate from TabbarActivity.chat_id_s, which is the list
     * onChatCreate and receivedMessage work with.
     */
    public static List<String> chat_id_s = new ArrayList<>();

    /**
     * This method parse the received message
     *
     * @param jsonObject
     */
    private void receivedMessage(JSONObject jsonObject) {
        try {

            String chatId = jsonObject.getString("chatId");

            AppLog.d(TAG, "Received Message = " + jsonObject.toString());

            String currentChatID = App.getInstance().getCurrentChatID();

            Message message = new Gson().fromJson(jsonObject.toString(), Message.class);

            // A message for the chat currently open is only broadcast as messagecreate for that
            // screen to handle, with no system notification and no badge change.
            if (currentChatID != null && chatId.equals(currentChatID)) {
                NotificationUtils.sendBroadcast(jsonObject.toString(), "messagecreate");
            } else {
                Chat chat = App.getInstance().getChatByID(chatId);

                if (chat != null) {

                    // A message from another user shows a system notification. A message from the
                    // logged-in user, sent for example from another device, is appended to the
                    // cached chat and re-added through addNewChat.
                    if ((message.getUserId() != PreferenceHelper.getInstance().getUser().getId())) {
                        new NotificationController().generateChatNotification(App.getContext(), message);
                    } else if (message.getUserId() == PreferenceHelper.getInstance().getUser().getId()) {
                        chat.getMessages().add(message);
                        App.getInstance().addNewChat(chat);
                    }


                    NotificationUtils.sendBroadcast(jsonObject.toString(), "update_drawer");
                    int count = 0;

                    // The badge counts chats with unread messages, not messages. For example,
                    // chats with unread counts 5, 0 and 2 give a badge of 2.
                    for (int i = 0; i < App.getInstance().getChatList().size(); i++) {
                        if (App.getInstance().getChatList().get(i).getUnread() > 0) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        final int badgeCount = count;

                        App.getInstance().getInstanceTab().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App.getInstance().getInstanceTab().textCartItemCount.setText(badgeCount + "");
                                App.getInstance().getInstanceTab().textCartItemCount.setVisibility(View.VISIBLE);
                                App.getInstance().getInstanceTab().iv_messenger.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {

                        // When no chat has unread messages, both the count and the messenger icon
                        // are hidden.
                        App.getInstance().getInstanceTab().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App.getInstance().getInstanceTab().textCartItemCount.setVisibility(View.GONE);
                                App.getInstance().getInstanceTab().iv_messenger.setVisibility(View.GONE);
                            }
                        });
                    }

                        if (chat.getUnread() > 0 && TabbarActivity.chat_id_s != null && TabbarActivity.chat_id_s.size() > 0) {

                            for (int i = 0; i < TabbarActivity.chat_id_s.size(); i++) {
                                if (chat.getId().equals(TabbarActivity.chat_id_s.get(i))) {
                                    break;
                                }
                            }

                        }


                } else {
                    // A message for a chat not in the cache is still broadcast as messagecreate,
                    // so receivers can reload chats.
                    NotificationUtils.sendBroadcast(jsonObject.toString(), "messagecreate");
                    AppLog.d(TAG, "Chat is null");


                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e(TAG, e.getMessage(), e);
        }
    }


    private void addHeader() {
        // Treats the first argument of the socket's open event as an engine.io Transport and
        // attaches header listeners to it.
        socket.on("open", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {

                AppLog.d(TAG, "Header => " + new Gson().toJson(objects));

                // Add listener to modify request headers before sending to server
                Transport transport = (Transport) objects[0];
                transport.on("requestHeaders", new Emitter.Listener() {
                    @Override
                    public void call(Object... objects) {
                        Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];
                        // Adds the current auth token as an authToken header, replacing any
                        // existing value under that key, on each request the transport reports.
                        headers.put("authToken", Collections.singletonList(PreferenceHelper.getInstance().getUserToken()));
                    }
                });

                transport.on("responseHeaders", new Emitter.Listener() {
                    @Override
                    public void call(Object... objects) {
                        // Response headers are only logged, never read.
                        Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];
                        AppLog.d(TAG, "Header => " + new Gson().toJson(headers));
                    }
                });

            }
        });
    }


    /**
     * This used to Subscribe Socket
     */
    private void subscribe() {
        subscribe(new Ack() {
            @Override
            public void call(Object... args) {

                // The Ack's first argument is the server's JSON reply, with a statusCode and a
                // body.
                JSONObject json = (JSONObject) args[0];

                AppLog.d(TAG, "subscribe " + json.toString());

                try {
                    int statusCode = json.getInt("statusCode");

                    // Only a 200 reply replaces App's subscriber list. Any other status leaves the
                    // current list unchanged.
                    if (statusCode == 200) {
                        JSONArray subscriberList = json.getJSONObject("body").getJSONObject("data").getJSONArray("onlineUsers");

                        List<Integer> subscribers = new ArrayList<>();

                        for (int i = 0; i < subscriberList.length(); i++) {
                            subscriberList.getInt(i);
                            // Because i always equals the list size here, add(i, ...) appends, so
                            // the order matches the server's onlineUsers array.
                            subscribers.add(i, subscriberList.getInt(i));
                        }
                        App.getInstance().setSubscriberList(subscribers);
                        NotificationUtils.sendBroadcast(subscriberList.toString(), "subscribers");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /***
     * RelaxedHostNameVerifier class to verify host name against the server certificate
     */
    public static class RelaxedHostNameVerifier implements HostnameVerifier {
        /**
         * Returns exactly what OkHttp's standard hostname verifier decides for the same hostname
         * and session.
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }

}
