/*
 * Maps an event record from JSON through Gson annotations and adds accessors that turn loosely
 * typed fields into usable values. userId and groupId are typed T, so they hold whatever Gson
 * produced, either a number or a nested object. getUserId, getUserInfo and getGroup convert them
 * by writing them back to JSON and reading that as UserInfo or Group, and getGroup caches its
 * result in the group field. The flag getters replace a null with false in the field itself, and
 * compareTo orders events by their start date as converted by DateTimeUtils.
 */
package com.selmelia.pandasocial.model.pandaevent;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandagroup.Group;
import com.selmelia.pandasocial.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventModel<T> implements Comparable<EventModel>, Serializable {

    /**
     * Returns 0 when userId is null, because getClass throws and the catch swallows it, or when
     * conversion fails. For example, a JSON userId of 42 read into an untyped field arrives as
     * Double 42.0 and yields 42, and 42.9 would also yield 42 through intValue; a nested user
     * object is re-serialized, parsed as UserInfo and its id is returned.
     */
    public int getUserId() {
        int id = 0;
        try {
            // userId is either a plain number or an embedded user object
            if (userId.getClass() == Double.class) {
                id = ((Double) userId).intValue();
            } else {
                UserInfo info = new Gson().fromJson(new Gson().toJson(userId), UserInfo.class);
                id = info.getId();
            }

        } catch (Exception e) {

        }

        return id;
    }

    /**
     * Has no catch, unlike getUserId: when userId is a plain number, Gson cannot read a number as
     * a UserInfo object and the exception reaches the caller.
     */
    public UserInfo getUserInfo() {
        UserInfo info = new Gson().fromJson(new Gson().toJson(userId), UserInfo.class);
        return info;
    }

    public void setUserId(T userId) {
        this.userId = userId;
    }

    public Object getGroupId() {
        return groupId;
    }

    public void setGroupId(T groupId) {
        this.groupId = groupId;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Object getImageId() {
        return imageId;
    }

    public void setImageId(Object imageId) {
        this.imageId = imageId;
    }

    public String getEventView() {
        return eventView;
    }

    public void setEventView(String eventView) {
        this.eventView = eventView;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Converts groupId only while group is still null, then keeps the result in group so later
     * calls reuse it; a group set from JSON or through setGroup takes precedence over groupId. A
     * failed conversion is swallowed, leaving group null so the next call tries again.
     */
    public Group getGroup() {
        try {
            if (group == null) {
                String gr = new Gson().toJson(groupId);
                group = new Gson().fromJson(gr, Group.class);
            }
        } catch (Exception e) {

        }

        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Participant getCurrentParticipant() {
        return currentParticipant;
    }

    public void setCurrentParticipant(Participant currentParticipant) {
        this.currentParticipant = currentParticipant;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    public Object getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Object mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * Like the two flag getters below, writes false back into the field when it is null, so later
     * reads of the field, including serialization, see false rather than a missing value.
     */
    public Boolean getlocationFlag() {
        if (locationFlag == null) {
            locationFlag = false;
        }
        return locationFlag;
    }

    public Boolean getTeachingStyleFlag() {
        if (teachingStyleFlag == null) {
            teachingStyleFlag = false;
        }
        return teachingStyleFlag;
    }

    public Boolean getinterestFlag() {
        if (interestFlag == null) {
            interestFlag = false;
        }
        return interestFlag;
    }

    public void setInviteAllMember(Boolean inviteAllMember) {
        this.inviteAllMember = inviteAllMember;
    }

    /**
     * Unlike the three flag getters above, this one can return null when the JSON had no
     * inviteAllMember.
     */
    public Boolean getInviteAllMember() {
        return inviteAllMember;
    }

    public Date getDateTime() {
        return DateTimeUtils.getConvertedUTCToLocalDateTime(getStartDate());
    }

    /**
     * Sorts events by start date, earliest first. Both events need a startDate that converts to a
     * non-null Date, since Date.compareTo is called on one and given the other.
     */
    @Override
    public int compareTo(EventModel obj) {
        Date thisDate = this.getDateTime();
        Date objDate = obj.getDateTime();
        return thisDate.compareTo(objDate);
    }

    @SerializedName("eventId")
    @Expose
    private Integer eventId;
    /**
     * Primitive int, so a JSON record without an id leaves 0 and getId, which boxes it, never
     * returns null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("imageId")
    @Expose
    private Object imageId;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("joinStatus")
    @Expose
    private String joinStatus;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("userStatus")
    @Expose
    private String userStatus;
    /**
     * Holds whatever Gson produced for groupId, a number or a nested object; getGroup reads it.
     */
    @SerializedName("groupId")
    @Expose
    private T groupId;
    @SerializedName("mediaId")
    @Expose
    private Integer mediaId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("eventView")
    @Expose
    private String eventView;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * Filled directly when the JSON has a group object, otherwise lazily by getGroup from groupId.
     */
    @SerializedName("group")
    @Expose
    private Group group;
    @SerializedName("participants")
    @Expose
    private List<Participant> participants = null;
    @SerializedName("currentParticipant")
    @Expose
    private Participant currentParticipant;
    @SerializedName("mediaUrl")
    @Expose
    private Object mediaUrl;
    @SerializedName("locationFlag")
    @Expose
    private Boolean locationFlag;
    @SerializedName("teachingStyleFlag")
    @Expose
    private Boolean teachingStyleFlag;
    @SerializedName("interestFlag")
    @Expose
    private Boolean interestFlag;
    @SerializedName("inviteAllMember")
    @Expose
    private Boolean inviteAllMember;
    /**
     * Same dual shape as groupId: a number or an embedded user object, read through getUserId and
     * getUserInfo.
     */
    @SerializedName("userId")
    @Expose
    private T userId;
    /**
     * Public and starts as an empty list, so code reading it directly sees an empty list rather
     * than null when nothing has replaced it.
     */
    @SerializedName("attendees")
    @Expose
    public List<UserInfo> attendees = new ArrayList<>();

}
