/*
 * Gson model of one dated entry with a reason-submitted flag and a nested ReasonData; it is also
 * Parcelable, so it can be passed in Intents or Bundles. The parcel constructor must read fields
 * in exactly the order writeToParcel writes them: the date, a null-marker byte, the optional int,
 * then the nested parcelable. compareTo sorts entries by their date string.
 */
package com.zenlavex.newexpense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultExpHalf implements Parcelable , Comparable<ResultExpHalf> {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("is_reason_submitted")
    @Expose
    private Integer isReasonSubmitted;

    @SerializedName("reason_data")
    @Expose
    private ReasonData reasonData;

    /**
     * A marker byte of 0 means isReasonSubmitted was null; any other byte means an int follows.
     * Reading in any other order than writeToParcel would misalign every later field.
     */
    protected ResultExpHalf(Parcel in) {
        date = in.readString();
        if (in.readByte() == 0) {
            isReasonSubmitted = null;
        } else {
            isReasonSubmitted = in.readInt();
        }
        reasonData = in.readParcelable(ReasonData.class.getClassLoader());
    }

    public static final Creator<ResultExpHalf> CREATOR = new Creator<ResultExpHalf>() {
        @Override
        public ResultExpHalf createFromParcel(Parcel in) {
            return new ResultExpHalf(in);
        }

        @Override
        public ResultExpHalf[] newArray(int size) {
            return new ResultExpHalf[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getIsReasonSubmitted() {
        return isReasonSubmitted;
    }

    public void setIsReasonSubmitted(Integer isReasonSubmitted) {
        this.isReasonSubmitted = isReasonSubmitted;
    }

    public ReasonData getReasonData() {
        return reasonData;
    }

    public void setReasonData(ReasonData reasonData) {
        this.reasonData = reasonData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        if (isReasonSubmitted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isReasonSubmitted);
        }
        dest.writeParcelable(reasonData, flags);
    }

    /**
     * Uses lexicographic string order, which matches calendar order only for fixed-width,
     * year-first date strings. A null date on either side throws NullPointerException.
     */
    @Override
    public int compareTo(ResultExpHalf o) {
        return date.compareTo(o.date);
    }
}
