/*
 * Plain mutable holder for one notification: its display text, flags telling whether it concerns a
 * task or a chat, the chat id and an integer notification id, with nothing beyond getters and
 * setters.
 */
package com.selmelia.pandasocial.model.notification;

public class NotificationStack {

    private String contentText;
    /**
     * isTask and isChat are set independently, so nothing here stops both, or neither, from being
     * true.
     */
    private boolean isTask;
    private boolean isChat;
    private String chatId;
    private int notificationId;

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public boolean isTask() {
        return isTask;
    }

    public void setIsTask(boolean task) {
        isTask = task;
    }

    public boolean isChat() {
        return isChat;
    }

    public void setIsChat(boolean chat) {
        isChat = chat;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
