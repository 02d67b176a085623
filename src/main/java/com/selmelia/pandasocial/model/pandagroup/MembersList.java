/*
 * Maps a group member record from JSON: the member's user, role, status, moderation flags, ids and
 * any attached questions. userId is typed T and resolved the same way as in EventModel, either
 * read as a Double or re-serialized as a UserInfo. The block and remove fields each have two pairs
 * of accessors, while isBlocked and isRemoved come from their own JSON keys and are separate
 * fields.
 */
package com.selmelia.pandasocial.model.pandagroup;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandapost.PrivateGroupQuestions;

import java.util.List;

public class MembersList<T> {

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads the same block field as getBlocked, so a value written through setBlock or setBlocked
     * shows up in both getters.
     */
    public Boolean getBlock() {
        return block;
    }

    public void setBlock(Boolean block) {
        this.block = block;
    }

    /**
     * Shares the remove field with getRemoved and setRemoved in the same way.
     */
    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Integer getUserFeedId() {
        return userFeedId;
    }

    public void setUserFeedId(Integer userFeedId) {
        this.userFeedId = userFeedId;
    }

    /**
     * Returns 0 if userId is null or cannot be converted; a Gson-read number such as 15.0 becomes
     * 15, and a nested user object becomes its UserInfo id.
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
     * No catch here: a numeric userId makes the Gson parse throw to the caller, whereas getUserId
     * handles both shapes.
     */
    public UserInfo getUserInfo() {
        UserInfo info = new Gson().fromJson(new Gson().toJson(userId), UserInfo.class);
        return info;
    }


    public void setUserId(T userId) {
        this.userId = userId;
    }

    public Integer getFeedGroupId() {
        return feedGroupId;
    }

    public void setFeedGroupId(Integer feedGroupId) {
        this.feedGroupId = feedGroupId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getBlocked() {
        return block;
    }

    public void setBlocked(Boolean block) {
        this.block = block;
    }

    /**
     * isBlocked is filled from its own JSON key and nothing here syncs it with block, so the two
     * can disagree.
     */
    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Boolean getIsRemoved() {
        return isRemoved;
    }

    /**
     * Reads the field mapped from the JSON key admin.
     */
    public Boolean getIsAdmin() {
        return admin;
    }

    public void setIsAdmin(Boolean admin) {
        this.admin = admin;
    }

    public void setRemoved(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getRemoved() {
        return remove;
    }

    public void setIsRemoved(Boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Nothing in this class sets questions, so it holds only what came from JSON and stays null
     * when the JSON had none.
     */
    public List<PrivateGroupQuestions> getQuestion() {
        return questions;
    }

    @SerializedName("userId")
    @Expose
    private T userId;
    @SerializedName("feedGroupId")
    @Expose
    private Integer feedGroupId;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("block")
    @Expose
    private Boolean block;
    @SerializedName("isBlocked")
    @Expose
    private Boolean isBlocked;
    @SerializedName("isRemoved")
    @Expose
    private Boolean isRemoved;
    @SerializedName("admin")
    @Expose
    private Boolean admin;
    @SerializedName("remove")
    @Expose
    private Boolean remove;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userFeedId")
    @Expose
    private Integer userFeedId;
    /**
     * A plain Integer here, unlike the generic groupId of EventModel.
     */
    @SerializedName("groupId")
    @Expose
    private Integer groupId;
    @SerializedName("questions")
    @Expose
    private List<PrivateGroupQuestions> questions;


}
