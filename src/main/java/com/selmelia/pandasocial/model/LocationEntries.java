/*
 * Location lookup result: a count plus a list of place names.
 */
package com.selmelia.pandasocial.model;

import java.util.ArrayList;

public class LocationEntries {
	private int count;
	/**
	 * Starts empty, so getPlaces returns a list even when no places were filled in.
	 */
	private ArrayList<String> places = new ArrayList<>();

	public int getCount() {
		return count;
	}

	public ArrayList<String> getPlaces() {
		return places;
	}
}
