package com.selmelia.pandasocial.model;

/**
 * Envelope of every REST reply: {"data": ..., "message": ...}. Also filled by hand for the socket
 * replies in ChatController.
 */
public class ServerResponse<T> {

    private T data;
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
