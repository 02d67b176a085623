package com.selmelia.pandasocial.model.chat;

import java.util.List;

/**
 * Socket payload that creates a chat. type is "group" or "individual"; userchats holds the user ids
 * of the members, not UserChats rows.
 */
public class CreateChat {

    private String type;
    private String name;
    private List<Integer> userchats;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserchats(List<Integer> userchats) {
        this.userchats = userchats;
    }
}
