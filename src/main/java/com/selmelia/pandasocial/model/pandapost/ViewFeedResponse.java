package com.selmelia.pandasocial.model.pandapost;

/**
 * A single feed, under the key feeds.
 */
public class ViewFeedResponse {

    private Feeds feeds;

    public Feeds getFeeds() {
        return feeds;
    }
}
