/*
 * Holds four nullable strings and makes them Parcelable, so instances can be written to and
 * rebuilt from a Parcel.
 */
package com.meltevo.model

import android.os.Parcel
import android.os.Parcelable

data class ProductArray2(
    val quantity: String?,
    val units: String?,
    val client_name: String?,
    val client_id: String?
):Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, so reordering either side
     * mismatches the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quantity)
        parcel.writeString(units)
        parcel.writeString(client_name)
        parcel.writeString(client_id)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android requires this object to be named CREATOR so it can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductArray2> {
        override fun createFromParcel(parcel: Parcel): ProductArray2 {
            return ProductArray2(parcel)
        }

        override fun newArray(size: Int): Array<ProductArray2?> {
            return arrayOfNulls(size)
        }
    }

}
