/*
 * Carries one stock tally image record, made of a server id, two path strings, and a drug name and
 * id, so it can travel in a Parcel, for example as an Intent extra. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order and with the same types. A mismatch
 * makes every field after it read wrongly.
 */
package com.Melvero;

import android.os.Parcel;
import android.os.Parcelable;

public class StockTallyImagePojo implements Parcelable {

    int server_id;

    String path_my_folder;
    String path;

    String drug_name;
    int drug_id;

    /**
     * Leaves both ints at 0 and the three strings null until the setters run; Parcel.writeString
     * accepts null, so such an object can still be parceled.
     */
    public StockTallyImagePojo() {

    }

    protected StockTallyImagePojo(Parcel in) {
        server_id = in.readInt();
        path = in.readString();
        path_my_folder = in.readString();
        drug_name = in.readString();
        drug_id = in.readInt();
    }

    public String getPath_my_folder() {
        return path_my_folder;
    }

    public void setPath_my_folder(String path_my_folder) {
        this.path_my_folder = path_my_folder;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public String getPath() {
        return path;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public int getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(int drug_id) {
        this.drug_id = drug_id;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }





    public static final Creator<StockTallyImagePojo> CREATOR = new Creator<StockTallyImagePojo>() {
        @Override
        public StockTallyImagePojo createFromParcel(Parcel in) {
            return new StockTallyImagePojo(in);
        }

        @Override
        public StockTallyImagePojo[] newArray(int size) {
            return new StockTallyImagePojo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is server_id, path, path_my_folder, drug_name, drug_id. Here path comes before
        // path_my_folder even though the fields are declared the other way, and the constructor
        // above follows the same order.
        dest.writeInt(server_id);
        dest.writeString(path);
        dest.writeString(path_my_folder);
        dest.writeString(drug_name);
        dest.writeInt(drug_id);
    }
}
