/*
 * Pairs a registration tracking element with a string value and writes it through the Serializer
 * stream format. CREATOR rebuilds it by reading the fields in the same order they were written.
 */
package com.vk.auth

import com.vk.core.serialize.Serializer
import com.vk.registration.funnels.TrackingElement
import kotlin.jvm.JvmField

data class RegistrationTrackingElement(
    val name: TrackingElement.Registration,
    val value: String
) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) = with(s) {
        // Stores the enum's ordinal, so reordering TrackingElement.Registration changes how stored
        // data is read back.
        writeInt(name.ordinal)
        writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<RegistrationTrackingElement> =
            object : Serializer.Creator<RegistrationTrackingElement> {
                // Must read the int and then the string, mirroring serializeTo. An ordinal outside
                // the enum's range throws.
                override fun createFromSerializer(s: Serializer) = RegistrationTrackingElement(
                    TrackingElement.Registration.values()[s.readInt()],
                    s.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<RegistrationTrackingElement>(size)
            }
    }
}
