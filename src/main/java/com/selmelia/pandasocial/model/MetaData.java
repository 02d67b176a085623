/*
 * Serializable, so a whole instance can be written out, for example into an Intent extra. That
 * works only while every field's value is serializable too, including the FilesMeta object in
 * mediaMeta. A field never set stays null, 0 or 0L.
 */
package com.selmelia.pandasocial.model;

import com.selmelia.pandasocial.model.params.FilesMeta;

import java.io.Serializable;

/**
 * The media of a chat message. While a file is uploading it holds the local uri, then the server's
 * file (id, url, hash, meta).
 */
public class MetaData implements Serializable {

    private String mediaUrl;
    private String mediaName;
    private FilesMeta mediaMeta;
    /**
     * Has a getter but no setter, so only reading in an instance can fill it.
     */
    private int acceptorId;
    /**
     * mediaId, mediaHash, mimeType, size and thumbUrl have setters but no getters here, so code
     * outside can write them but not read them back.
     */
    private int mediaId;
    private String mediaHash;
    private String mimeType;
    /**
     * size is a long, so files past the int limit of about 2 GB still fit.
     */
    private long size;
    private String thumbUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public FilesMeta getMediaMeta() {
        return mediaMeta;
    }

    public void setMediaMeta(FilesMeta mediaMeta) {
        this.mediaMeta = mediaMeta;
    }

    public int getAcceptorId() {
        return acceptorId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaHash(String mediaHash) {
        this.mediaHash = mediaHash;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
