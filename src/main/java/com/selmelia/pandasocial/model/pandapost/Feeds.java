/*
 * Holds one post with its author, text, like state, media, comments and any linked event or group;
 * each accessor reads or writes a single field. The setters on caption, like, likeCount, follow,
 * media and comments let a loaded post be changed in place without reading it again.
 */
package com.selmelia.pandasocial.model.pandapost;

import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.params.FilesMedia;

import java.util.ArrayList;

/**
 * A post. userId is left untyped, as callers read it through toString(). like is "L" once the
 * current user liked it.
 */
public class Feeds {

    private int id;
    /**
     * An Object, so it holds whatever type the data supplied; calling toString on it throws
     * NullPointerException when it is null.
     */
    private Object userId;
    private UserInfo userInfo;
    private String caption;
    private String updatedAt;
    private String like;
    /**
     * Nothing here keeps likeCount in step with like; changing one leaves the other as it was, so
     * both must be updated together.
     */
    private int likeCount;
    private String follow;
    private ArrayList<FilesMedia> media;
    private ArrayList<Comments> comments;
    /**
     * Getter only; null when the post has no linked event or group in the data.
     */
    private EventModel eventInfo;
    private Group groupInfo;

    public int getId() {
        return id;
    }

    public Object getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public ArrayList<FilesMedia> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<FilesMedia> media) {
        this.media = media;
    }

    public ArrayList<Comments> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comments> comments) {
        this.comments = comments;
    }

    public EventModel getEventInfo() {
        return eventInfo;
    }

    public Group getGroupInfo() {
        return groupInfo;
    }
}
