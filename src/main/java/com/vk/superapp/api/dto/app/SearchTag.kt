/*
 * Moves a catalog search tag between the server's JSON and Android parcels: parse reads it from
 * JSON, and writeToParcel and the Parcel constructor must keep the same field order, id then name,
 * so that a tag read back matches the one written.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A tag the catalog search suggests; picking it narrows the search to apps with the tag [id].
 */
data class SearchTag(
    val id: Long,
    val name: String,
) : Parcelable {

    /**
     * A null name read from the parcel becomes an empty string, so name is never null.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString().orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchTag> {
        fun parse(json: JSONObject): SearchTag = SearchTag(
            id = json.optLong("id"),
            name = json.optString("name"),
        )

        override fun createFromParcel(parcel: Parcel): SearchTag = SearchTag(parcel)

        override fun newArray(size: Int): Array<SearchTag?> = arrayOfNulls(size)
    }
}
