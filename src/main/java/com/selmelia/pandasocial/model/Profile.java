/*
 * Wraps a single User under a field named User.
 */
package com.selmelia.pandasocial.model;

public class Profile {
	private User User;

	public User getUser() {
		return User;
	}

	public void setUser(User mUser) {
		this.User = mUser;
	}

}
