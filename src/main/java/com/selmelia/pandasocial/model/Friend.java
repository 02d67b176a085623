package com.selmelia.pandasocial.model;

/**
 * A friendship row. Parsed from the REST and socket replies; the app also sends one, with
 * friendId, chatId and userId, to unfriend. status is "A" (accepted) or "R" (declined).
 */
public class Friend {

    private int id;
    private int userId;
    private int acceptorId;
    private int blockedBy;
    private String status;
    private User user;
    private String chatId;
    private int friendId;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAcceptorId() {
        return acceptorId;
    }

    public int getBlockedBy() {
        return blockedBy;
    }

    public String getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }
}
