package com.selmelia.pandasocial.model.params;

import android.net.Uri;

import java.io.File;

/**
 * A file of a feed. The same object holds a file being uploaded: mUri, mFile, progress,
 * optionShow and position are local state; mFile and mUri are transient, as Gson cannot write them
 * (RestService logs each request with Gson). progress starts at -1, no transfer, as for the files
 * read from the server. getUserID reads the key userId.
 */
public class FilesMedia {

    private int id;
    private String name;
    private String hash;
    private String mediaUrl;
    private FilesMeta meta;
    private String model;
    private String entityId;
    private int userId;
    private transient File mFile;
    private transient Uri mUri;
    private int progress = -1;
    private boolean optionShow;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public FilesMeta getMeta() {
        return meta;
    }

    public void setMeta(FilesMeta meta) {
        this.meta = meta;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getUserID() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public File getmFile() {
        return mFile;
    }

    public void setmFile(File mFile) {
        this.mFile = mFile;
    }

    public Uri getmUri() {
        return mUri;
    }

    public void setmUri(Uri mUri) {
        this.mUri = mUri;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOptionShow(boolean optionShow) {
        this.optionShow = optionShow;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
