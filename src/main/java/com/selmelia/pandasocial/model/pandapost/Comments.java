package com.selmelia.pandasocial.model.pandapost;

import com.selmelia.pandasocial.model.UserInfo;

import java.util.ArrayList;

/**
 * A comment on a feed, with its replies. getID/getUserID read the keys id and userId.
 */
public class Comments {

    private int id;
    private int userId;
    private String comment;
    private String updatedAt;
    private UserInfo userInfo;
    private ArrayList<ReplyComments> reply;

    public int getID() {
        return id;
    }

    public int getUserID() {
        return userId;
    }

    public String getComment() {
        return comment;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ArrayList<ReplyComments> getReply() {
        return reply;
    }
}
