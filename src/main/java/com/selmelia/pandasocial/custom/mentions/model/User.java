package com.selmelia.pandasocial.custom.mentions.model;

/**
 * The user a mention points at: shown as "@name", sent as "@[name:id]".
 */
public class User {

    private final String id;
    private final String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
