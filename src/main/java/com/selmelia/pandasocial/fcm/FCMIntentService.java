/*
 * Receives push messages and turns each into a local notification through NotificationController.
 * Each message goes through sendNotification, which reads the "responseData" and "action" entries
 * of the data map. If either is missing, it shows the message's own notification title and body.
 * Otherwise the action string is mapped to a numeric kind, the JSON payload is parsed into a
 * NotificationChatMessage, and it is passed to the chat or feed notification builder. Unknown
 * actions fall back to the plain notification, and parse or display failures are logged or
 * swallowed, never rethrown.
 */
package com.selmelia.pandasocial.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selmelia.pandasocial.model.notification.NotificationChatMessage;
import com.selmelia.pandasocial.socket.NotificationController;
import com.selmelia.pandasocial.utils.AppLog;

import java.util.Map;

import org.json.JSONObject;

public class FCMIntentService extends FirebaseMessagingService {


    private static final String TAG = FCMIntentService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // The whole data map is logged before any routing, so even payloads that are later dropped
        // show up in the log.
        AppLog.d(TAG, data.toString());

        sendNotification(remoteMessage);

    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

    /**
     * A new NotificationController is made for each message, so no notification state is kept in
     * this service between calls.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        NotificationController notifyController = new NotificationController();

        try {
            Map<String, String> data = remoteMessage.getData();
            String message = data.get("responseData");
            String action = data.get("action");
            JSONObject jsonObject;
            NotificationChatMessage mChat;
            // A message without both data keys is treated as a plain notification; if it also has
            // no notification block, getNotification() returns null, the call throws, and the
            // catch prints the trace and returns.
            if (message == null || action == null) {
                try {
                    notifyController.generateNotification(
                            remoteMessage.getNotification().getBody(),
                            remoteMessage.getNotification().getTitle());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            AppLog.d(TAG, "Message received = " + message);

            // k holds the message kind: 0 chat, 1 follow or friend request, 2 feed, -1 unknown;
            // every action hits one switch case, so the initial 1 is always overwritten.
            int k = 1;

            try {
                // The payload is parsed as JSON first, so a malformed "responseData" goes to the
                // logging catch below before any action is checked.
                jsonObject = new JSONObject(message);
                switch (action) {
                    case "NEW_CHAT_MESSAGE":
                        k = 0;
                        break;
                    case "newfriendRequestFollow":
                        k = 1;
                        break;
                    case "NEW_FEED_MESSAGE":
                        k = 2;
                        break;
                    default:
                        k = -1;
                        break;
                }
                switch (k) {
                    case 0:
                        mChat = new Gson().fromJson(jsonObject.toString(), NotificationChatMessage.class);
                        AppLog.d(TAG, "Message received_Chat= " + new Gson().toJson(mChat));
                        notifyController.generateChatNotification(this, mChat);
                        break;
                    // A "newfriendRequestFollow" action uses the same parsing and chat
                    // notification path as a chat message.
                    case 1:
                        mChat = new Gson().fromJson(jsonObject.toString(), NotificationChatMessage.class);
                        AppLog.d(TAG, "Message received_Chat= " + new Gson().toJson(mChat));
                        notifyController.generateChatNotification(this, mChat);
                        break;
                    case 2:
                        mChat = new Gson().fromJson(jsonObject.toString(), NotificationChatMessage.class);
                        AppLog.d(TAG, "Message received_Chat= " + new Gson().toJson(mChat));
                        notifyController.generateFeedNotification(this, mChat);
                        break;
                    // For an unknown action such as "X", k is -1 and the message's own title and
                    // body are shown; a missing notification block here throws and is logged by
                    // the catch below.
                    default:
                        notifyController.generateNotification(
                                remoteMessage.getNotification().getBody(),
                                remoteMessage.getNotification().getTitle());
                        break;

                }
            } catch (Exception e) {
                AppLog.e(TAG, e.getMessage(), e);
            }


        } catch (Exception e) {
            // ignored: the message payload could not be read
        }
    }
}
