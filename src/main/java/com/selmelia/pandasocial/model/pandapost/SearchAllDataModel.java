/*
 * Groups the search results into four lists, each returned by its getter as held; a kind missing
 * from the data leaves its list null rather than empty, so callers must check before use.
 */
package com.selmelia.pandasocial.model.pandapost;

import com.selmelia.pandasocial.model.UserInfo;
import com.selmelia.pandasocial.model.pandaevent.EventModel;
import com.selmelia.pandasocial.model.pandagroup.GroupsModel;

import java.util.ArrayList;

/**
 * What the search-all request found, by kind.
 */
public class SearchAllDataModel {

    private ArrayList<Feeds> feeds;
    private ArrayList<GroupsModel> groups;
    /**
     * People come back as UserInfo, groups as GroupsModel rows.
     */
    private ArrayList<UserInfo> peoples;
    private ArrayList<EventModel> events;

    public ArrayList<Feeds> getFeeds() {
        return feeds;
    }

    public ArrayList<GroupsModel> getGroups() {
        return groups;
    }

    public ArrayList<UserInfo> getPeoples() {
        return peoples;
    }

    public ArrayList<EventModel> getEvents() {
        return events;
    }
}
