package com.selmelia.pandasocial.rest;

import com.selmelia.pandasocial.utils.ValidationUtils;

/**
 * The text shown for a result that carries no data. Besides the HTTP status codes, RestService
 * uses three codes of its own: 0 when there is no internet connection, 1 when the server found no
 * data and 2 when the reply could not be handled.
 */
public class HttpStatusCodes {

    public static String getErrorMessage(int code, String message) {
        switch (code) {
            case 0:
                return "No internet connection found. Please check your connection and try again.";
            case 1:
                // The server's own message says best what was not found.
                return ValidationUtils.isValidString(message) ? message : "No data found.";
            case 2:
                return "Something went wrong. Please try again.";
            case 400:
                return "The request was not valid.";
            case 401:
                return "Your session has expired. Please sign in again.";
            case 403:
                return "You are not allowed to do this.";
            case 404:
                return "Not found.";
            case 408:
                return "The request timed out. Please try again.";
            case 409:
                return "This already exists.";
            case 500:
                return "The server had a problem. Please try again later.";
            case 502:
            case 503:
            case 504:
                return "The server is not available. Please try again later.";
            default:
                return ValidationUtils.isValidString(message) ? message : "Something went wrong. Please try again.";
        }
    }
}
