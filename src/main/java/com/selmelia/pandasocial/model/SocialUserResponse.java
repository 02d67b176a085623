/*
 * Collects what a sign-in provider returned through setters, then offers the name, email, image
 * URL and access token through getters. userId and authCode can be set but have no getter in this
 * class.
 */
package com.selmelia.pandasocial.model;

/**
 * The account a social sign-in returned, handed to SocialConnectionCallback.
 */
public class SocialUserResponse {

    private String userName;
    private String userEmail;
    /**
     * The provider's account id, kept as a String, unlike the int ids in model.User.
     */
    private String userId;
    private String authCode;
    private String imgUrl;
    /**
     * Held as a plain String with no expiry or refresh data; its holder must act on it while it is
     * still valid.
     */
    private String userAccessToken;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }
}
