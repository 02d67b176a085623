package com.selmelia.pandasocial.model;

/**
 * A friend request, sent as {"friend": SendRequest}.
 */
public class SendRequest {

    private String userId;
    private String inviteMessage;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }
}
