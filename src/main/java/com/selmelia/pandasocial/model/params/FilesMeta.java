package com.selmelia.pandasocial.model.params;

import java.io.Serializable;

/**
 * The details of a stored file; size is in bytes, duration is set for audio and video.
 */
public class FilesMeta implements Serializable {

    private String mimeType;
    private int size;
    private String extension;
    private String duration;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getExtension() {
        return extension;
    }

    public String getDuration() {
        return duration;
    }
}
