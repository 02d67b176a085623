package com.selmelia.pandasocial.model.pandapost;

import com.selmelia.pandasocial.model.UserInfo;

/**
 * One row of the followers, following and likes lists.
 */
public class Users {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
