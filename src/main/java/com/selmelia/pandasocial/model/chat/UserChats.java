package com.selmelia.pandasocial.model.chat;

import java.io.Serializable;

/**
 * One member of a chat: the membership row id, the user and the role ("ADMIN" or a member).
 */
public class UserChats implements Serializable {

    private String id;
    private int userId;
    private String role;

    public String getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
