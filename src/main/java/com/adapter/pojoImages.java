package com.adapter;

/**
 * One attachment of a client (a row of client_attachment): its row id and the path to upload or
 * show, a picture file on the device or the server's address of a picture already uploaded.
 */
public class pojoImages {
    int id;
    /**
     * This is either a file on the device or a server address, so callers must tell which before
     * uploading or loading.
     */
    String path;

    public pojoImages(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
