/*
 * Holds one reply to a comment as read-only fields; there are no setters, so a reply is filled
 * only when the data is read in.
 */
package com.selmelia.pandasocial.model.pandapost;

import com.selmelia.pandasocial.model.UserInfo;

/**
 * A reply to the comment commentId. getID reads the key id.
 */
public class ReplyComments {

    private int id;
    private int commentId;
    private String reply;
    private String updatedAt;
    private UserInfo userInfo;

    public int getID() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getReply() {
        return reply;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
