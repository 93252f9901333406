/*
 * Holds one editable address entry with an id: address text, latitude and longitude as strings, a
 * city and an integer removal flag. Unlike AddressToDo, every field has a setter, so an entry can
 * be changed in place after the constructor fills all six values.
 */
package com.adapter;

public class AddressToDoEdit {
    String Address;
    String latitude;
    String Longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    String city;
    /**
     * Identifier stored as a string and returned unchanged; it is the one field AddressToDo does
     * not have.
     */
    String addId;

    public String getAddId() {
        return addId;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }

    public int getIs_removed() {
        return is_removed;
    }

    public void setIs_removed(int is_removed) {
        this.is_removed = is_removed;
    }

    int is_removed;

    public void setAddress(String address) {
        Address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /**
     * The argument order differs from AddressToDo's constructor: addId comes before is_removed and
     * city.
     */
    public AddressToDoEdit(String address, String latitude, String longitude,String addId,int is_removed,String city) {
        Address = address;
        this.latitude = latitude;
        Longitude = longitude;
        this.addId = addId;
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
