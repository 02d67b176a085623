/*
 * Chat conversation model that carries messages, member users and display state such as name,
 * image, unread count, typing and online status. buildIndividualObject and buildGroupName derive
 * the display name from the member list: for one-to-one chats from the other member, and for
 * unnamed group chats from all members. getDateTime picks the most relevant timestamp, and
 * compareTo orders chats by it with the newest first. getFriend reads a friend value that may
 * arrive as a plain number or as a nested object.
 */
package com.selmelia.pandasocial.model.chat;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.selmelia.pandasocial.model.User;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.DateTimeUtils;
import com.selmelia.pandasocial.utils.PreferenceHelper;
import com.selmelia.pandasocial.utils.ValidationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Chat implements Serializable, Comparable<Chat> {

    /**
     * Lists start empty so loops and size checks work before any data is set.
     */
    private List<Message> messages = new ArrayList<>();
    private List<UserChats> userchats = new ArrayList<>();
    private String name, type, createdAt, updatedAt, id, imgUrl, typingString, follow, mediaUrl;
    private int creatorId, unread = 0, receiverId, blockedBy, userId, otherUserId;
    /**
     * Default status until buildIndividualObject copies the other member's status.
     */
    private String userStatus = "offline";
    private boolean isTyping = false, canSendMessage;
    private boolean chatStatus = false,contact;
    private List<User> users = new ArrayList<>();

    public boolean isChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(boolean chatStatus) {
        this.chatStatus = chatStatus;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    private boolean isDuplicateChat;


    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public List<UserChats> getUserchats() {
        return userchats;
    }

    public int getBlockedBy() {
        return blockedBy;
    }

    public void setBlockedBy(int blockedBy) {
        this.blockedBy = blockedBy;
    }

    public boolean isTyping() {
        return isTyping;
    }

    public void setTyping(boolean typing) {
        isTyping = typing;
    }

    public String getTypingString() {
        return typingString;
    }

    public void setTypingString(String typingString) {
        this.typingString = typingString;
    }

    public void setUserchats(List<UserChats> userchats) {
        this.userchats = userchats;
    }

    /**
     * Kept as Object because the value may be a number or a nested object; getFriend resolves it
     * to an int.
     */
    private Object friend;

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int cretaerId) {
        this.creatorId = cretaerId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Returns "" instead of null, so isIndividualChat can call equalsIgnoreCase without a null
     * check.
     */
    public String getType() {

        if (type != null)
            return type;
        else
            return "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Returns "" instead of null, so callers can compare ids directly.
     */
    public String getId() {
        if (id != null)
            return id;
        else {
            return "";
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public void setCanSendMessage(boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * A number such as 3.0 gives 3. Any other value is converted to a Chat through Gson; if that
     * Chat's own friend is a number, its userId is returned, so {"friend":1,"userId":42} gives 42.
     * All other cases, including a null friend that throws, give 0.
     */
    public int getFriend() {
        int myVariable;
        try {
            if (friend.getClass() == Double.class) {
                myVariable = ((Double) friend).intValue();

            } else {
                Chat mChat= new Gson().fromJson(new Gson().toJson(friend),Chat.class);
                if(mChat.friend.getClass() ==Double.class){
                    myVariable=mChat.userId;
                }
                else {
                    myVariable = 0;
                }
            }
        } catch (Exception e) {
            myVariable = 0;
        }

        return myVariable;
    }

    public void setFriend(Object friend) {
        this.friend = friend;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public boolean isDuplicateChat() {
        return isDuplicateChat;
    }

    public void setDuplicateChat(boolean duplicateChat) {
        isDuplicateChat = duplicateChat;
    }

    public Boolean isIndividualChat() {
        return (getType().equalsIgnoreCase("individual"));
    }

    /**
     * Applies only to individual chats with a non-empty user list. Name and image are cleared
     * first, then filled from each member whose id differs from the stored user's id. If several
     * members qualify, the last one wins. A stored user must exist, or the id lookup fails.
     */
    public void buildIndividualObject() {
        if (ValidationUtils.isValidList(this.users) && isIndividualChat()) {
            setName("");
            setImgUrl("");
            for (User mUser : this.users) {
                if (mUser.getId() != PreferenceHelper.getInstance().getUser().getId()) {
                    // " (Blocked)" is added when the stored user is the one who blocked; a block
                    // by the other side leaves the name plain.
                    if (getBlockedBy() == PreferenceHelper.getInstance().getUser().getId()) {
                        setName(mUser.getFirstName() + " " + mUser.getLastName() + " (Blocked)");
                    } else {
                        setName(mUser.getFirstName() + " " + mUser.getLastName());
                    }

                    setImgUrl(mUser.getImageUrl());
                    setUserStatus(mUser.getStatus());
                    // The receiver is set to the other member, so messages sent from this chat go
                    // to them.
                    setReceiverId(mUser.getId());
                }
            }
        }

    }

    /**
     * Returns the first member with the given id, or a new empty User when none matches, so the
     * result is never null.
     */
    public User getUserById(int userId) {
        for (User mUser : this.users) {
            if (mUser.getId() == userId) {
                return mUser;
            } else {
                continue;
            }
        }
        return new User();
    }

    /**
     * Runs only for non-individual chats with no valid name. For members Ann Lee and Bo Kim, name
     * becomes "Ann Lee,Bo Kim". A chat that already has a name keeps it.
     */
    public void buildGroupName() {
        if (!ValidationUtils.isValidString(getName()) && !isIndividualChat()) {
            AppLog.d("CHAT ", " string Name = " + getName());
            if (ValidationUtils.isValidList(this.users)) {
                ArrayList<String> names = new ArrayList<>();
                for (User mUser : this.users) {
                    names.add(mUser.getFirstName() + " " + mUser.getLastName());
                }
                name = Joiner.on(",").skipNulls().join(names);
            }
        } else {
            AppLog.d("CHAT ", "Name = " + getName());
        }

    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Prefers the last message's updatedAt, or its createdAt if updatedAt is empty. With no
     * messages it uses the chat's updatedAt, then createdAt, and finally the current time, so it
     * never returns a value from an empty string here.
     */
    public Date getDateTime() {
        Date chatDate;
        if (this.messages != null && this.messages.size() > 0) {

            if (!this.messages.get(this.messages.size() - 1).getUpdatedAt().isEmpty()) {
                chatDate = DateTimeUtils.getConvertedUTCToLocalDateTime((this.messages.get(this.messages.size() - 1).getUpdatedAt()));
            } else {
                chatDate = DateTimeUtils.getConvertedUTCToLocalDateTime((this.messages.get(this.messages.size() - 1).getCreatedAt()));
            }

        } else if (getUpdatedAt() != null && !getUpdatedAt().isEmpty()) {
            chatDate = DateTimeUtils.getConvertedUTCToLocalDateTime(getUpdatedAt());
        } else if (getCreatedAt() != null && !getCreatedAt().isEmpty()) {
            chatDate = DateTimeUtils.getConvertedUTCToLocalDateTime(getCreatedAt());
        } else {
            chatDate = new Date();
        }
        return chatDate;
    }

    @Override
    public int compareTo(Chat another) {
        // Arguments are reversed, so sorting puts newer chats first: a chat from 10:00 sorts
        // before one from 09:00.
        return another.getDateTime().compareTo(this.getDateTime());
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public boolean isContact() {
        return contact;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
