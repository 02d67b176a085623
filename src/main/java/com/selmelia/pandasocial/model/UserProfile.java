/*
 * A user's profile page data: the user's info plus their list of feeds.
 */
package com.selmelia.pandasocial.model;

import com.selmelia.pandasocial.model.pandapost.Feeds;

import java.util.ArrayList;

public class UserProfile {
	/**
	 * Left null when no feeds are filled in, so callers must check before iterating.
	 */
	private ArrayList<Feeds> feeds = null;
	private User userInfo;

	public ArrayList<Feeds> getFeeds() {
		return feeds;
	}

	public User getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}
}
