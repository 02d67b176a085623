/*
 * Name and address pair with plain accessors; neither value is checked, so either may be null or
 * empty.
 */
package com.selmelia.pandasocial.model;

/**
 * One invitee of InviteFriendRequest.
 */
public class Email {

    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
