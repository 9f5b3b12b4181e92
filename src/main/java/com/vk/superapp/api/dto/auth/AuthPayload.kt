/*
 * Wraps a single nullable URI string as a Parcelable; CREATOR reads back the one string
 * writeToParcel writes, so a null URI survives the round trip.
 */
package com.vk.superapp.api.dto.auth

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class AuthPayload(
    val uri: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthPayload> {
            override fun createFromParcel(source: Parcel) = AuthPayload(source.readString())
            override fun newArray(size: Int): Array<AuthPayload?> = arrayOfNulls(size)
        }
    }

}
