package com.zenlavex.newexpense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reason given for a day without expenses, carried inside ResultExpHalf as a
 * Parcelable; isApproved "1" means the reason was accepted.
 */
public class ReasonData implements Parcelable {

    @SerializedName("is_approved")
    @Expose
    private String isApproved;

    /**
     * Reads exactly what writeToParcel writes, in the same order. A field added to one must be
     * added to the other.
     */
    protected ReasonData(Parcel in) {
        isApproved = in.readString();
    }

    public static final Creator<ReasonData> CREATOR = new Creator<ReasonData>() {
        @Override
        public ReasonData createFromParcel(Parcel in) {
            return new ReasonData(in);
        }

        @Override
        public ReasonData[] newArray(int size) {
            return new ReasonData[size];
        }
    };

    public String getIsApproved() {
        return isApproved;
    }

    @Override
    public int describeContents() {
        // It holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isApproved);
    }
}
