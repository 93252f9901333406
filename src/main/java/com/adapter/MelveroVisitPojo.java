/*
 * Holds a visit's three ints and ten strings, filled either by the full constructor or read back
 * out of a Parcel. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Android calls CREATOR to rebuild the object on the receiving side.
 */
package com.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One planned visit to a melvero (stockist/retailer) or distributor, as
 * sfachanges/fetchvisitstockist lists it. It travels to MelveroCheckinActivity as the "data_obj"
 * extra, so every field is written to the parcel.
 */
public class MelveroVisitPojo implements Parcelable {

    /**
     * Both constructors and writeToParcel name every field, so a new field has to be added to all
     * three at the same position.
     */
    private int id, client_id, status;
    private String empids, mr_latlon_from, start_date, pref_start_time, pref_end_time, type,
            firm_name, city, contact_number, contact_person;

    public MelveroVisitPojo(int id, int client_id, String empids, String mr_latlon_from, String start_date,
                            int status, String pref_start_time, String pref_end_time, String type,
                            String firm_name, String city, String contact_number, String contact_person) {
        this.id = id;
        this.client_id = client_id;
        this.empids = empids;
        this.mr_latlon_from = mr_latlon_from;
        this.start_date = start_date;
        this.status = status;
        this.pref_start_time = pref_start_time;
        this.pref_end_time = pref_end_time;
        this.type = type;
        this.firm_name = firm_name;
        this.city = city;
        this.contact_number = contact_number;
        this.contact_person = contact_person;
    }

    /**
     * Reads must match writeToParcel one for one, with the same ints and strings in the same
     * order, or each later field gets another field's value. readString returns null for a string
     * written as null.
     */
    protected MelveroVisitPojo(Parcel in) {
        id = in.readInt();
        client_id = in.readInt();
        empids = in.readString();
        mr_latlon_from = in.readString();
        start_date = in.readString();
        status = in.readInt();
        pref_start_time = in.readString();
        pref_end_time = in.readString();
        type = in.readString();
        firm_name = in.readString();
        city = in.readString();
        contact_number = in.readString();
        contact_person = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout the constructor above relies on: the two ids, empids,
        // location, start date, status, then the two times and the five descriptive strings.
        dest.writeInt(id);
        dest.writeInt(client_id);
        dest.writeString(empids);
        dest.writeString(mr_latlon_from);
        dest.writeString(start_date);
        dest.writeInt(status);
        dest.writeString(pref_start_time);
        dest.writeString(pref_end_time);
        dest.writeString(type);
        dest.writeString(firm_name);
        dest.writeString(city);
        dest.writeString(contact_number);
        dest.writeString(contact_person);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR; the receiving side uses it to
     * rebuild the visit from the "data_obj" extra.
     */
    public static final Creator<MelveroVisitPojo> CREATOR = new Creator<MelveroVisitPojo>() {
        @Override
        public MelveroVisitPojo createFromParcel(Parcel in) {
            return new MelveroVisitPojo(in);
        }

        @Override
        public MelveroVisitPojo[] newArray(int size) {
            // Used when an array of visits is unparcelled; its entries start as null.
            return new MelveroVisitPojo[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getClient_id() {
        return client_id;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public String getCity() {
        return city;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getPref_start_time() {
        return pref_start_time;
    }

    /**
     * The two preferred times are the only fields with setters, so they can change after the visit
     * is built.
     */
    public void setPref_start_time(String pref_start_time) {
        this.pref_start_time = pref_start_time;
    }

    public void setPref_end_time(String pref_end_time) {
        this.pref_end_time = pref_end_time;
    }
}
