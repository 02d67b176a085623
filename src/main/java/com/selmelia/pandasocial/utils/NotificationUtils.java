package com.selmelia.pandasocial.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.socket.SocketEventUtil;

public class NotificationUtils {

    /**
     * Hands a socket event to the open screens: a local broadcast with the action
     * MESSAGE_RECEIVER and the extras message_type and message. The socket client has no Context,
     * so the application's is used.
     */
    public static void sendBroadcast(String message, String messageType) {
        Intent intent = new Intent(SocketEventUtil.MESSAGE_RECEIVER);
        intent.putExtra(SocketEventUtil.EVENT_TYPE, messageType);
        intent.putExtra(SocketEventUtil.MESSAGE, message);
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
    }
}
