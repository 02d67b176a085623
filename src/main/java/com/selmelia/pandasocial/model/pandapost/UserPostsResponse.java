/*
 * Wraps the profile counts returned under the key userPost.
 */
package com.selmelia.pandasocial.model.pandapost;

public class UserPostsResponse {

    private UserPost userPost;

    public UserPost getUserPost() {
        return userPost;
    }
}
