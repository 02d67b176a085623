/*
 * Carries one chat message; apart from compareTo, each method reads or writes a single field, so
 * no call order matters. compareTo compares the createdAt strings as plain text and maps a missing
 * createdAt to an empty string, which sorts before every dated message. The object is
 * Serializable, so Java serialization of it also writes metaData and the whole reply chain.
 */
package com.selmelia.pandasocial.model.chat;

import com.selmelia.pandasocial.model.MetaData;

import java.io.Serializable;

/**
 * A chat message (type "text", "media" or "friendRequest"). A push notification reuses it for its
 * text, model and entityId. localId, progress, nameView and the link preview fields are local.
 * The natural order is oldest first by createdAt.
 */
public class Message implements Serializable, Comparable<Message> {

    /**
     * id and chatId are strings, while userId and entityId are ints that read as 0 when absent.
     */
    private String id;
    private String chatId;
    private int userId;
    private String name;
    private String type;
    /**
     * messageBody has a setter; message, model and entityId have getters only, so they are filled
     * only when the data is read in.
     */
    private String messageBody;
    private String message;
    private String model;
    private int entityId;
    private String createdAt;
    private String updatedAt;
    private int localId;
    private MetaData metaData;
    /**
     * A nested Message; Java serialization of this message follows the reply chain, and MetaData
     * must be Serializable as well for it to succeed.
     */
    private Message reply;
    private String replyId;
    private int progress;
    /**
     * Boolean, so it can be null as well as true or false; unboxing a null value into a boolean
     * throws NullPointerException.
     */
    private Boolean nameView;
    private String titlelink;
    private String desclink;
    private String imagelink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessage() {
        return message;
    }

    public String getModel() {
        return model;
    }

    public int getEntityId() {
        return entityId;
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

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public Message getReply() {
        return reply;
    }

    public void setReply(Message reply) {
        this.reply = reply;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Boolean getNameView() {
        return nameView;
    }

    public void setNameView(Boolean nameView) {
        this.nameView = nameView;
    }

    public String getTitlelink() {
        return titlelink;
    }

    public void setTitlelink(String titlelink) {
        this.titlelink = titlelink;
    }

    public String getDesclink() {
        return desclink;
    }

    public void setDesclink(String desclink) {
        this.desclink = desclink;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    @Override
    public int compareTo(Message another) {
        // createdAt is an ISO-8601 UTC time, so the text sorts in time order.
        String mine = createdAt == null ? "" : createdAt;
        // another must not be null, since another.createdAt is read directly.
        String theirs = another.createdAt == null ? "" : another.createdAt;
        // Example: a null createdAt against a non-empty one gives a negative result, so the
        // undated message sorts first; two null values give 0 and count as equal.
        return mine.compareTo(theirs);
    }
}
