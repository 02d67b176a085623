/*
 * Holds a list of Notifications together with an unread count; the count is stored as given and is
 * not computed from the list.
 */
package com.selmelia.pandasocial.model.notification;

import java.util.ArrayList;

public class NotificationsResponse {

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    /**
     * Returns the stored list itself, so changes made through it change this response.
     */
    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    public void setNotifications(ArrayList<Notifications> notifications) {
        this.notifications = notifications;
    }

    private ArrayList<Notifications> notifications;
    private int unreadNotifications;

}
