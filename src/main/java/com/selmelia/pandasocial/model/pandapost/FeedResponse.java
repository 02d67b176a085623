/*
 * Wraps the list of posts returned under the key feeds.
 */
package com.selmelia.pandasocial.model.pandapost;

import java.util.ArrayList;

public class FeedResponse {

    private ArrayList<Feeds> feeds;

    public ArrayList<Feeds> getFeeds() {
        return feeds;
    }
}
