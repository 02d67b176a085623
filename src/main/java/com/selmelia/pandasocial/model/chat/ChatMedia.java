/*
 * Media listing for a chat, split into media messages and file messages.
 */
package com.selmelia.pandasocial.model.chat;

import java.util.ArrayList;

public class ChatMedia {

    private ArrayList<Message> media;
    private ArrayList<Message> files;


    public ArrayList<Message> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<Message> media) {
        this.media = media;
    }

    /**
     * Reads the files list; the accessor name is singular while the field is plural.
     */
    public ArrayList<Message> getFile() {
        return files;
    }

    public void setFile(ArrayList<Message> files) {
        this.files = files;
    }


}
