/*
 * Holds a common id string and a dirty flag, and carries them between components as either a
 * Parcel or a Bundle.
 */
package com.vk.commonid

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class CommonId(val commonId: String = "", val isValueDirty: Boolean = true) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, with the flag stored as 1 or 0; a
     * null string fails at the non-null assertion.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt() == 1)

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("CommonId", commonId)
        bundle.putBoolean("IsDirtyCommonId", isValueDirty)
        return bundle
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(commonId)
        dest.writeInt(if (isValueDirty) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CommonId> = object : Parcelable.Creator<CommonId> {
            override fun createFromParcel(parcel: Parcel): CommonId {
                return CommonId(parcel)
            }

            override fun newArray(size: Int): Array<CommonId?> {
                return arrayOfNulls<CommonId>(size)
            }
        }

        /**
         * The keys must match those in toBundle, and a missing key makes the casts throw.
         */
        fun fromBundle(bundle: Bundle): CommonId {
            return CommonId(bundle["CommonId"] as String, bundle["IsDirtyCommonId"] as Boolean)
        }
    }
}
