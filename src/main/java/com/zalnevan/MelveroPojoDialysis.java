/*
 * Parcelable holder for a firm's name, id and address, so that one firm can be passed between
 * Android components in an Intent or a Bundle. CREATOR rebuilds an instance through the Parcel
 * constructor.
 */
package com.zalnevan;

import android.os.Parcel;
import android.os.Parcelable;

public class MelveroPojoDialysis implements Parcelable {
    public static final Creator<MelveroPojoDialysis> CREATOR = new Creator<MelveroPojoDialysis>() {
        @Override
        public MelveroPojoDialysis createFromParcel(Parcel in) {
            return new MelveroPojoDialysis(in);
        }

        @Override
        public MelveroPojoDialysis[] newArray(int size) {
            return new MelveroPojoDialysis[size];
        }
    };
    String firm_name;
    int firm_id;
    String firm_address;


    public MelveroPojoDialysis(String firm_name, int firm_id, String firm_address) {
        this.firm_name = firm_name;
        this.firm_id = firm_id;
        this.firm_address = firm_address;

    }

    /**
     * Reads the fields in the same order that writeToParcel writes them (string, int, string).
     * Changing one order without the other mixes up the values.
     */
    protected MelveroPojoDialysis(Parcel in) {
        firm_name = in.readString();
        firm_id = in.readInt();
        firm_address = in.readString();
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public int getFirm_id() {
        return firm_id;
    }

    public void setFirm_id(int firm_id) {
        this.firm_id = firm_id;
    }

    public String getFirm_address() {
        return firm_address;
    }

    public void setFirm_address(String firm_address) {
        this.firm_address = firm_address;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firm_name);
        dest.writeInt(firm_id);
        dest.writeString(firm_address);

    }
}
