package com.selmelia.pandasocial.model.pandapost;

import java.util.ArrayList;

/**
 * Body of the feed, comment, like, follow and bio requests, sent inside ServerRequest. The numbers
 * are boxed so that those a request leaves unset are not sent. setBiodata fills the key the user
 * is read back with (bioData).
 */
public class CreateFeedRequest {

    private String type;
    private Integer userId;
    private Integer userFollowId;
    private Integer feedId;
    private String comment;
    private Integer commentId;
    private String reply;
    private String likeType;
    private String bioData;
    private String caption;
    private ArrayList<Object> attachment;
    private String feedView;
    private Integer groupId;
    private Integer eventId;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserFollowId(Integer userFollowId) {
        this.userFollowId = userFollowId;
    }

    public void setFeedId(Integer feedId) {
        this.feedId = feedId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public void setBiodata(String bioData) {
        this.bioData = bioData;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setAttachment(ArrayList<Object> attachment) {
        this.attachment = attachment;
    }

    public void setfeedView(String feedView) {
        this.feedView = feedView;
    }

    public void setgroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }
}
