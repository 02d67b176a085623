package com.selmelia.pandasocial.model;

/**
 * The JSON body of a failed REST call: {"message": ...}.
 */
public class ApiError {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
