/*
 * Holds one tour-plan day and can travel between screens in a Parcel. writeToParcel writes the ten
 * string fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR is what Android calls to rebuild the object, or an array of them, from a Parcel. The
 * public constructor and the setters fill the same ten fields.
 */
package com.galvorix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the monthly tour plan (a temp_tour / tour_plan row): the work cities and zones, the
 * planned client ids, the deviated client ids with their reason, the approval and deviation flags
 * and, for a day given as "Other", the reason. Parcelable, because the tour screens hand a day to
 * each other.
 */
public class TourToDo implements Parcelable {

    /**
     * Every field is a String, including the approval and deviation flags, so comparisons against
     * them are textual.
     */
    private String City;
    private String Visit_date;
    private String Date_created;
    private String Deviation;
    private String Is_approved;
    private String Zone;
    private String Client_ids;
    private String Deviated_client_ids;
    private String Deviated_client_reason;
    private String Other_reason;

    /**
     * The argument order matches both the field order and the Parcel order. Keeping all three
     * aligned makes adding a field a matter of extending each list at the same position.
     */
    public TourToDo(String city, String visit_date, String date_created, String deviation, String is_approved, String zone,
                    String client_ids, String deviated_client_ids, String deviated_client_reason, String other_reason) {
        this.City = city;
        this.Visit_date = visit_date;
        this.Date_created = date_created;
        this.Deviation = deviation;
        this.Is_approved = is_approved;
        this.Zone = zone;
        this.Client_ids = client_ids;
        this.Deviated_client_ids = deviated_client_ids;
        this.Deviated_client_reason = deviated_client_reason;
        this.Other_reason = other_reason;
    }

    /**
     * Reads must follow writeToParcel exactly. Since every field is a string, swapping two reads
     * raises no error and silently moves one field's value into another. Parcel.writeString
     * accepts null and readString returns it, so a null field survives the trip as null.
     */
    protected TourToDo(Parcel in) {
        City = in.readString();
        Visit_date = in.readString();
        Date_created = in.readString();
        Deviation = in.readString();
        Is_approved = in.readString();
        Zone = in.readString();
        Client_ids = in.readString();
        Deviated_client_ids = in.readString();
        Deviated_client_reason = in.readString();
        Other_reason = in.readString();
    }

    /**
     * Android finds this field by its exact name as a public static Creator when unparcelling, for
     * example from an Intent extra. Renaming it or making it non-static breaks rebuilding the
     * object.
     */
    public static final Creator<TourToDo> CREATOR = new Creator<TourToDo>() {
        @Override
        public TourToDo createFromParcel(Parcel in) {
            return new TourToDo(in);
        }

        @Override
        public TourToDo[] newArray(int size) {
            // The array comes back filled with nulls. The framework fills in the elements
            // afterwards.
            return new TourToDo[size];
        }
    };

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getVisit_date() {
        return Visit_date;
    }

    public void setVisit_date(String visit_date) {
        Visit_date = visit_date;
    }

    public String getDate_created() {
        return Date_created;
    }

    public void setDate_created(String date_created) {
        Date_created = date_created;
    }

    public void setDeviation(String deviation) {
        Deviation = deviation;
    }

    public void setIs_approved(String is_approved) {
        Is_approved = is_approved;
    }

    public String getZone() {
        return Zone;
    }

    public void setZone(String zone) {
        Zone = zone;
    }

    public String getClient_ids() {
        return Client_ids;
    }

    public void setClient_ids(String client_ids) {
        Client_ids = client_ids;
    }

    public String getDeviated_client_ids() {
        return Deviated_client_ids;
    }

    public void setDeviated_client_ids(String deviated_client_ids) {
        Deviated_client_ids = deviated_client_ids;
    }

    public void setDeviated_client_reason(String deviated_client_reason) {
        Deviated_client_reason = deviated_client_reason;
    }

    public String getOther_reason() {
        return Other_reason;
    }

    public void setOther_reason(String other_reason) {
        Other_reason = other_reason;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the ten strings in field order. Any new field has to be written here and read in
        // the Parcel constructor at the same position.
        parcel.writeString(City);
        parcel.writeString(Visit_date);
        parcel.writeString(Date_created);
        parcel.writeString(Deviation);
        parcel.writeString(Is_approved);
        parcel.writeString(Zone);
        parcel.writeString(Client_ids);
        parcel.writeString(Deviated_client_ids);
        parcel.writeString(Deviated_client_reason);
        parcel.writeString(Other_reason);
    }
}
