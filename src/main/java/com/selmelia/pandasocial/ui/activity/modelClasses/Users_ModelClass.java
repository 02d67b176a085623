/*
 * Plain holder for a user's name; the constructor leaves image null.
 */
package com.selmelia.pandasocial.ui.activity.modelClasses;

public class Users_ModelClass {
    public String name, image;

    public Users_ModelClass(String name) {
        this.name = name;
    }
}
