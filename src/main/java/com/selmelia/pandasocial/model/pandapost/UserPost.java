/*
 * Holds three counts for a profile; only followers has a setter, so it alone can be changed after
 * loading.
 */
package com.selmelia.pandasocial.model.pandapost;

/**
 * The post and follow counts of a profile.
 */
public class UserPost {

    private int myPosts;
    private int followers;
    private int following;

    public int getMyPosts() {
        return myPosts;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }
}
