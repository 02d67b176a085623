/*
 * Holds a group's details as plain fields, each read or written by a single accessor. It is
 * Serializable, so Java serialization of a group also writes the members list and needs
 * MembersList to be Serializable too.
 */
package com.selmelia.pandasocial.model.pandagroup;

import java.io.Serializable;
import java.util.List;

/**
 * A panda group. status is "PUBLIC" or "PRIVATE".
 */
public class Group implements Serializable {

    /**
     * An int, so a group with no id reads as 0.
     */
    private int id;
    private String name;
    private String detail;
    private String status;
    /**
     * mediaUrl has a getter only, so it is set only when the data is read in.
     */
    private String mediaUrl;
    private String location;
    private String faith;
    private String interests;
    private String teachingStyle;
    /**
     * Has a setter but no getter here; until setMembers is called or the data supplies it, the
     * list is null.
     */
    private List<MembersList> members;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFaith() {
        return faith;
    }

    public void setFaith(String faith) {
        this.faith = faith;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getTeachingStyle() {
        return teachingStyle;
    }

    public void setTeachingStyle(String teachingStyle) {
        this.teachingStyle = teachingStyle;
    }

    public void setMembers(List<MembersList> members) {
        this.members = members;
    }
}
