/*
 * Request body for inviting people by email: a list of Email entries plus one message shared by
 * all the invites.
 */
package com.selmelia.pandasocial.model;

import java.util.ArrayList;

public class InviteFriendRequest {

    /**
     * Null until set; nothing here creates an empty list.
     */
    private ArrayList<Email> invites;
    private String inviteMessage;

    public ArrayList<Email> getInvites() {
        return invites;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInvites(ArrayList<Email> invites) {
        this.invites = invites;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }
}
