package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * When the showcase menu (or one widget) must be reloaded: [ttl] seconds after [timestamp]
 * (seconds since epoch, when it was received), and also on closing when [updateOnClose].
 */
data class UpdateOptions(
    val timestamp: Long,
    val ttl: Int,
    val updateOnClose: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        dest.writeInt(ttl)
        dest.writeInt(if (updateOnClose) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UpdateOptions> {
        /** The ttl used when the server gives none: 20 minutes. */
        const val DEFAULT_TTL = 20 * 60

        override fun createFromParcel(source: Parcel) =
            UpdateOptions(source.readLong(), source.readInt(), source.readInt() != 0)

        override fun newArray(size: Int): Array<UpdateOptions?> = arrayOfNulls(size)

        /**
         * Reads "ttl" and "update_on_close" of an "update_options" object; the timestamp is the
         * moment of parsing.
         */
        fun parse(json: JSONObject) = UpdateOptions(
            timestamp = System.currentTimeMillis() / 1000,
            ttl = json.optInt("ttl", DEFAULT_TTL),
            updateOnClose = json.optBoolean("update_on_close", false),
        )
    }
}
