package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** Whether a showcase widget is shown and whether the user may remove it. */
data class WidgetSettings(
    val isEnabled: Boolean,
    val isUnremovable: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isEnabled) 1 else 0)
        dest.writeInt(if (isUnremovable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WidgetSettings> {
        override fun createFromParcel(source: Parcel) = WidgetSettings(source.readInt() != 0, source.readInt() != 0)

        override fun newArray(size: Int): Array<WidgetSettings?> = arrayOfNulls(size)

        /** Reads "is_enabled" (true when absent) and "is_unremovable" (false when absent). */
        fun parse(json: JSONObject) = WidgetSettings(
            isEnabled = json.optBoolean("is_enabled", true),
            isUnremovable = json.optBoolean("is_unremovable", false),
        )
    }
}
