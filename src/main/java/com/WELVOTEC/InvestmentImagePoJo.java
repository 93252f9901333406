/*
 * Holds one image record (its type, file path, local id, server id and sync flag) and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the five fields, and the Parcel
 * constructor reads them back in the same order: type, path, id, server_id, is_sync. CREATOR uses
 * that constructor, so adding or reordering a field means changing both methods together.
 */
package com.WELVOTEC;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentImagePoJo implements Parcelable {
    String type;
    String path;
    /**
     * is_sync is a plain int; the code here only stores and returns it and gives no meaning to
     * particular values.
     */
    int id,server_id,is_sync;

    protected InvestmentImagePoJo(Parcel in) {
        type = in.readString();
        path = in.readString();
        id = in.readInt();
        server_id = in.readInt();
        is_sync = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<InvestmentImagePoJo> CREATOR = new Creator<InvestmentImagePoJo>() {
        @Override
        public InvestmentImagePoJo createFromParcel(Parcel in) {
            return new InvestmentImagePoJo(in);
        }

        @Override
        public InvestmentImagePoJo[] newArray(int size) {
            return new InvestmentImagePoJo[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public InvestmentImagePoJo(String type, String path, int id, int server_id, int is_sync) {
        this.type = type;
        this.path = path;
        this.id = id;
        this.server_id = server_id;
        this.is_sync = is_sync;
    }

    public int getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(int is_sync) {
        this.is_sync = is_sync;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(path);
        parcel.writeInt(id);
        parcel.writeInt(server_id);
        parcel.writeInt(is_sync);
    }
}
