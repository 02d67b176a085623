package com.selmelia.pandasocial.model.pandagroup;

import com.selmelia.pandasocial.model.UserInfo;

import java.util.List;

/**
 * A group as the group lists return it, which is also the current user's or a member's membership
 * row: group fields (name, detail, mediaUrl, joinStatus "J"/"P"/"L", membersList, the explore
 * flags) beside membership fields (group, userId, userInfo, role, status, isBlocked, isRemoved).
 * getBlocked reads isBlocked, which the member screens set before they send the block request.
 */
public class GroupsModel {

    private Integer id;
    private int feedGroupId;
    private Integer userId;
    private Group group;
    private Group groupData;
    private UserInfo userInfo;
    private String name;
    private String detail;
    private String mediaUrl;
    private String status;
    private String joinStatus;
    private String role;
    private String follow;
    private Boolean isBlocked;
    private Boolean isRemoved;
    private boolean isQuestioned;
    private List<MembersList> membersList;
    private boolean interestFlag;
    private boolean teachingStyleFlag;
    private boolean locationFlag;

    public Integer getId() {
        return id;
    }

    public int getFeedGroupId() {
        return feedGroupId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Group getGroup() {
        return group;
    }

    public Group getGroupData() {
        return groupData;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Boolean getBlocked() {
        return isBlocked;
    }

    public Boolean getIsRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(Boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public boolean getIsQuestioned() {
        return isQuestioned;
    }

    public List<MembersList> getMembersList() {
        return membersList;
    }

    public boolean getinterestFlag() {
        return interestFlag;
    }

    public boolean getTeachingStyleFlag() {
        return teachingStyleFlag;
    }

    public boolean getlocationFlag() {
        return locationFlag;
    }
}
