package com.selmelia.pandasocial.model;

import com.selmelia.pandasocial.model.chat.Chat;

/**
 * Reply to a friend request: the chat opened with the new friend.
 */
public class FriendRequestResponse {

    private Chat chat;

    public Chat getChat() {
        return chat;
    }
}
