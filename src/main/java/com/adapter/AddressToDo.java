/*
 * Holds one address entry: its text, latitude and longitude as strings, a city, and an integer
 * removal flag. Only the removal flag and the city can change after construction.
 */
package com.adapter;

public class AddressToDo {
    String Address;
    String latitude;
    String Longitude;
    int is_removed;

    public int getIs_removed() {
        return is_removed;
    }

    public void setIs_removed(int is_removed) {
        this.is_removed = is_removed;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    String city;

    /**
     * Latitude and longitude are stored as the strings given, with no parsing or range check.
     */
    public AddressToDo(String address, String latitude, String longitude,int is_removed,String city) {
        Address = address;
        this.latitude = latitude;
        Longitude = longitude;
        this.is_removed = is_removed;
        this.city = city;
    }

    public String getAddress() {
        return Address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

}
