/*
 * Holds the parts of one system notification: a title, a message, a PendingIntent and a large icon
 * bitmap. The accessors are plain, with no checks, so any part left unset reads as null.
 */
package com.selmelia.pandasocial.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * What NotificationController shows in a system notification; built locally, never sent.
 */
public class AppNotification {

    private String title;
    private String message;
    /**
     * The intent is stored as given; what it launches was fixed by whoever created it.
     */
    private PendingIntent pendingIntent;
    /**
     * The bitmap is kept by reference, not copied, so a change to it elsewhere shows here too.
     */
    private Bitmap largeIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }
}
