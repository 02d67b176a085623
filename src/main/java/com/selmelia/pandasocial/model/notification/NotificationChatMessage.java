package com.selmelia.pandasocial.model.notification;

import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.model.chat.Message;

/**
 * The "responseData" of a push message: the message and the user who caused it.
 */
public class NotificationChatMessage {

    private Message message;
    private User creator;

    public Message getMessage() {
        return message;
    }

    public User getCreator() {
        return creator;
    }
}
