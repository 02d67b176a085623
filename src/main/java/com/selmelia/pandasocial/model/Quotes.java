/*
 * Read-only pair of a quote's title and its author.
 */
package com.selmelia.pandasocial.model;

public class Quotes {
	private String title;
	private String author;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}
}
