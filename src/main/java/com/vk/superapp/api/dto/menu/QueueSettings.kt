package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** Whether a widget may be switched on by the update queue and whether the queue updates it. */
data class QueueSettings(
    val allowedToEnableByQueue: Boolean,
    val isUpdatedByQueue: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (allowedToEnableByQueue) 1 else 0)
        dest.writeInt(if (isUpdatedByQueue) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QueueSettings> {
        override fun createFromParcel(source: Parcel) = QueueSettings(source.readInt() != 0, source.readInt() != 0)

        override fun newArray(size: Int): Array<QueueSettings?> = arrayOfNulls(size)

        /** Reads "allowed_to_enable_by_queue" and "is_updated_by_queue"; both false when absent. */
        fun parse(json: JSONObject) = QueueSettings(
            allowedToEnableByQueue = json.optBoolean("allowed_to_enable_by_queue", false),
            isUpdatedByQueue = json.optBoolean("is_updated_by_queue", false),
        )
    }
}
