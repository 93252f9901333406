/*
 * Carries one feedback form header, filled by Gson from the form_id, form_name, product_id and
 * product_name JSON keys, and written to and read from a Parcel as four strings in that fixed
 * order.
 */
package com.zenlavex.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header of a product feedback form (one form_master row): the form's id and name and the product
 * it asks about. Parcelable, because the visit screen hands the list of forms to DynamicFormAddOn.
 */
public class Result implements Parcelable {

    @SerializedName("form_id")
    @Expose
    private String id;
    @SerializedName("form_name")
    @Expose
    private String formName;
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("product_name")
    @Expose
    private String product_name;

    /**
     * Gson can build an empty instance through this before it sets the fields by their serialized
     * names.
     */
    public Result() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them; changing one order without the
     * other would put, say, the form name into the id.
     */
    protected Result(Parcel in) {
        id = in.readString();
        formName = in.readString();
        product_id = in.readString();
        product_name = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild Result objects and Result arrays from a
     * Parcel.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(formName);
        parcel.writeString(product_id);
        parcel.writeString(product_name);
    }
}
