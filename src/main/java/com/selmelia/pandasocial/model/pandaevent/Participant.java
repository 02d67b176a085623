/*
 * Maps an event participant from JSON; userId is typed T and holds a nested user object, which
 * three accessors turn into a UserInfo by writing it back to JSON and parsing it. They differ on
 * failure: getUserId falls back to a fresh UserInfo, getuserId to 0, and getuser_object to null.
 */
package com.selmelia.pandasocial.model.pandaevent;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmelia.pandasocial.model.UserInfo;

import java.io.Serializable;

public class Participant<T> implements Serializable {

    public UserInfo getUserId() {
        UserInfo userinfo = new UserInfo();
        try {
            String gr = new Gson().toJson(userId);
            userinfo = new Gson().fromJson(gr, UserInfo.class);

        } catch (Exception e) {

        }

        return userinfo;
    }

    /**
     * Has no numeric branch like EventModel.getUserId, so a userId that is a plain number fails to
     * parse as UserInfo and yields 0.
     */
    public Integer getuserId() {
        int id = 0;
        try {
            String gr = new Gson().toJson(userId);
            UserInfo userinfo = new Gson().fromJson(gr, UserInfo.class);
            id = userinfo.getId();

        } catch (Exception e) {

        }

        return id;
    }

    /**
     * Overwrites the id field with the parsed user's id as a side effect, so calling it changes
     * what getId returns afterwards.
     */
    public UserInfo getuser_object() {
        UserInfo userinfo = null;
        try {
            String gr = new Gson().toJson(userId);
            userinfo = new Gson().fromJson(gr, UserInfo.class);
            this.id = userinfo.getId();

        } catch (Exception e) {

        }

        return userinfo;
    }

    public void setUserId(T userId) {
        this.userId = userId;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @SerializedName("userId")
    @Expose
    private T userId;

    @SerializedName("eventId")
    @Expose
    private Integer eventId;
    @SerializedName("userStatus")
    @Expose
    private String userStatus;
    @SerializedName("userRole")
    @Expose
    private String userRole;
    @SerializedName("id")
    @Expose
    private Integer id;
}
