/*
 * Wraps a list of Users rows under the key users.
 */
package com.selmelia.pandasocial.model.pandapost;

import java.util.ArrayList;

public class FollowingResponse {

    private ArrayList<Users> users;

    public ArrayList<Users> getUsers() {
        return users;
    }
}
