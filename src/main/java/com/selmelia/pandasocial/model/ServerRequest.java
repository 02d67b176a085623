/*
 * Builds one request body by setting only the fields a call needs. The class has no getters, so
 * the fields are read by reflection when the body is serialised.
 */
package com.selmelia.pandasocial.model;

import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.model.pandagroup.MembersList;
import com.selmelia.pandasocial.model.pandapost.CreateFeedRequest;
import com.selmelia.pandasocial.model.payment.PaymentPlanModel;

/**
 * Body of the REST requests. Only the fields a request sets are sent, since Gson leaves out nulls.
 */
public class ServerRequest {

    private User user;
    private String type;
    /**
     * Boxed Integer, not int, so it stays null and is left out until setUserId is called. The
     * setter takes a primitive, so once a value is set it can never be made null again.
     */
    private Integer userId;
    /**
     * Boxed like userId: after setFeedId(0) the body still carries a feedId of 0, because only
     * null is left out.
     */
    private Integer feedId;
    /**
     * feed and commentReply share the CreateFeedRequest type but go out under different keys, so
     * the setter a caller picks decides where the content lands.
     */
    private CreateFeedRequest feed;
    private CreateFeedRequest commentReply;
    private EventModel event;
    /**
     * Same pattern as feed: event and groupEvent both hold an EventModel, under separate keys.
     */
    private EventModel groupEvent;
    private Group group;
    private MembersList member;
    private PaymentPlanModel plan;
    private String mobileId;
    private String mobileType;
    private String appType;
    // The provider's token on a social sign-in (type "google" or "facebook").
    private String token;

    public void setUser(User user) {
        this.user = user;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setFeed(CreateFeedRequest feed) {
        this.feed = feed;
    }

    public void setCommentReply(CreateFeedRequest commentReply) {
        this.commentReply = commentReply;
    }

    public void setEvent(EventModel event) {
        this.event = event;
    }

    /**
     * The name has a lower-case g, and callers must spell it that way.
     */
    public void setgroupEvent(EventModel groupEvent) {
        this.groupEvent = groupEvent;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setmember(MembersList member) {
        this.member = member;
    }

    public void setPlan(PaymentPlanModel plan) {
        this.plan = plan;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
