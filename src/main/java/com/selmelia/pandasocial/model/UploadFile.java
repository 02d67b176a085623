/*
 * A stored file as returned from an upload. It has getters only and no constructor arguments, so
 * deserialising a reply fills every field. A field missing from the reply reads as null, or as 0
 * for id.
 */
package com.selmelia.pandasocial.model;

import com.selmelia.pandasocial.model.params.FilesMeta;

/**
 * A file the server stored, as the upload calls return it.
 */
public class UploadFile {

    private int id;
    private String name;
    private String hash;
    private String imageUrl;
    private FilesMeta meta;
    private String model;
    /**
     * Kept as a raw String; no date parsing happens here.
     */
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public FilesMeta getMeta() {
        return meta;
    }

    public String getModel() {
        return model;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
