package com.selmelia.pandasocial.socket;

/**
 * A request sent over the socket. Gson turns it into the JSON that SocketClient emits, so the
 * field names are those the socket server reads.
 */
public class Payload {

    private String method;
    private String url;
    private Object data;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
