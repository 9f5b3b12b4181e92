/*
 * Holds one message count and passes it through an Android Parcel; the Parcel constructor reads
 * exactly the single Int that writeToParcel writes, so both must change together and keep the same
 * order if fields are added.
 */
package ru.pelraro.logic.content

import android.os.Parcel
import android.os.Parcelable

class VkCountersInfo() : Parcelable {
    var messageCount: Int = 0

    /**
     * Zero and negative counts both read as false.
     */
    val hasMessages: Boolean
        get() = messageCount > 0

    constructor(parcel: Parcel) : this() {
        messageCount = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "VkCountersInfo{" +
                "messageCount=" + messageCount +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(messageCount)
    }

    companion object CREATOR : Parcelable.Creator<VkCountersInfo> {
        override fun createFromParcel(parcel: Parcel): VkCountersInfo {
            return VkCountersInfo(parcel)
        }

        override fun newArray(size: Int): Array<VkCountersInfo?> {
            return arrayOfNulls(size)
        }
    }


}
