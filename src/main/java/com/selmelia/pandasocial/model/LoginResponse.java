package com.selmelia.pandasocial.model;

/**
 * Reply to login and register, handed to App.onRegister: the session token, the signed-in user,
 * and whether the account was just created.
 */
public class LoginResponse {

    private String token;
    private User user;
    private boolean isNewUser;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
}
