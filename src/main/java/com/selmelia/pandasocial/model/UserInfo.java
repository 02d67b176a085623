/*
 * Holds a user's short profile as plain fields; each method reads or writes a single field, so
 * there is no call order to keep and no derived value. It is Serializable, so it can be written by
 * Java serialization along with any object that holds it.
 */
package com.selmelia.pandasocial.model;

import java.io.Serializable;

/**
 * The short user shape nested in feeds, comments, groups and events. Its picture is mediaUrl
 * (imageUrl on User).
 */
public class UserInfo implements Serializable {

    /**
     * An int, so a user without an id in the data reads as 0, not null.
     */
    private int id;
    private String firstName;
    private String lastName;
    /**
     * Held apart from firstName and lastName; nothing here builds one from the others, so each is
     * only what was set or read in.
     */
    private String name;
    private String username;
    private String mediaUrl;
    private String userRole;
    private String follow;
    /**
     * Accessed through getinviteStatus and setinviteStatus, with a lower-case i; callers must use
     * those names as they stand.
     */
    private String inviteStatus;
    /**
     * faith through state have getters only, so they are filled only when the data is read in.
     */
    private String faith;
    private String interest;
    private String teachingStyle;
    private String address;
    private String country;
    private String state;
    /**
     * isCohost and isMember have setters but no getters in this class, and both default to false.
     */
    private boolean isCohost;
    private boolean isMember;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getinviteStatus() {
        return inviteStatus;
    }

    public void setinviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getFaith() {
        return faith;
    }

    public String getInterest() {
        return interest;
    }

    public String getTeachingStyle() {
        return teachingStyle;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public void setIsCohost(boolean isCohost) {
        this.isCohost = isCohost;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }
}
