package com.lanlelin;

/**
 * One downloadable file of a quiz or of the company files: the name shown in the list and the
 * path on the file server (or on the device).
 */
public class fileToDo {

    String name, path;

    public fileToDo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
