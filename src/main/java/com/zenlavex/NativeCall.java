package com.zenlavex;

/**
 * The server addresses. They come from one setting, the system property "zenlavex.server"
 * (default http://127.0.0.1:8080/), so that the app, the start command, the tests and the stand-in
 * backend agree.
 */
public class NativeCall {

    public static final String SERVER_PROPERTY = "zenlavex.server";

    static String server() {
        // Read again on each call; the default ends with "/", and every path is appended directly
        // after it, so a configured value needs the trailing "/" too.
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080/");
    }

    public static String getBaseUrl() {
        return server();
    }

    public static String getSupportURL() {
        return server() + "support/";
    }

    public static String getFileURL() {
        return server() + "uploads/";
    }

    public static String getFileURL2() {
        return server() + "files/";
    }

    /**
     * No geocoding key is configured: the address lookups go to getGeocodeURL().
     */
    public static String getGEOCODEAPI() {
        // Always empty.
        return "";
    }

    /**
     * The reverse geocoding of the address map (the maps service's geocode/json path), under the
     * same setting as the other addresses.
     */
    public static String getGeocodeURL() {
        // Follows the same setting, so it changes with the other addresses.
        return server() + "maps/api/geocode/json";
    }
}
