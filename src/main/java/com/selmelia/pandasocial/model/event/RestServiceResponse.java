package com.selmelia.pandasocial.model.event;

import com.selmelia.pandasocial.model.ServerResponse;

/**
 * The result of a request, posted on the EventBus by RestService. requestCode names the request;
 * responseCode is the HTTP code, or 0 (offline), 1 (no data) or 2 (something went wrong). The
 * bound lets a raw instance hand its body to a ServerResponse without a cast.
 */
public class RestServiceResponse<T extends ServerResponse> {

    private int requestCode;
    private int responseCode;
    private String responseCodeMessage;
    private T body;
    private long reqTime;
    private String reqType;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCodeMessage() {
        return responseCodeMessage;
    }

    public void setResponseCodeMessage(String responseCodeMessage) {
        this.responseCodeMessage = responseCodeMessage;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
