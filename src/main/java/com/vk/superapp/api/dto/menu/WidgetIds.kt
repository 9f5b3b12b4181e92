package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** How a showcase widget is known: its uid, numeric id, owner (peer) id and track code. */
data class WidgetIds(
    val uid: String,
    val id: Int,
    val peerId: String,
    val trackCode: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeInt(id)
        dest.writeString(peerId)
        dest.writeString(trackCode)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WidgetIds> {
        override fun createFromParcel(source: Parcel) = WidgetIds(
            source.readString().orEmpty(), source.readInt(), source.readString().orEmpty(), source.readString().orEmpty()
        )

        override fun newArray(size: Int): Array<WidgetIds?> = arrayOfNulls(size)

        /** Reads "uid", "widget_id" (-1 when absent), "peer_id" and "track_code" of a widget. */
        fun parse(json: JSONObject) = WidgetIds(
            uid = json.optString("uid"),
            id = json.optInt("widget_id", -1),
            peerId = json.optString("peer_id"),
            trackCode = json.optString("track_code"),
        )
    }
}
