/*
 * Holds a taxi-related address, locale and date string as a value that can travel through Android
 * Parcels and Java serialization.
 */
package ru.pelraro.logic.content

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MetaTaxi(val readableAddress: String,
                    val locale: String,
                    val dateStr: String) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(readableAddress)
        writeString(locale)
        writeString(dateStr)
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a null string throws at !!.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!
    )

    companion object CREATOR : Parcelable.Creator<MetaTaxi> {
        override fun createFromParcel(parcel: Parcel): MetaTaxi {
            return MetaTaxi(parcel)
        }

        override fun newArray(size: Int): Array<MetaTaxi?> = arrayOfNulls(size)
    }
}
