/*
 * Holds one notification row as read in; only seen has a setter, so a row can be marked seen
 * locally while its other fields stay as loaded.
 */
package com.selmelia.pandasocial.model.notification;

/**
 * One notification of the list. model names what entityId points at (feed, feedGroup, eventInvite...).
 */
public class Notifications {

    private int id;
    private String message;
    private String model;
    private int entityId;
    private String createdAt;
    private boolean seen;

    public int getId() {
        return id;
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

    /**
     * Read with getSeen rather than isSeen.
     */
    public boolean getSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
