/*
 * Models how phone validation ended: Internal carries the phone plus sid and hash, Public carries
 * only the phone, and Skip has a null phone. Every case writes the phone first through the base
 * serializeTo. Internal then appends sid and hash, and its CREATOR reads the fields back in that
 * order.
 */
package com.vk.auth.validation

import com.vk.core.serialize.Serializer

sealed class VkPhoneValidationCompleteResult(val phone: String?) : Serializer.StreamParcelable {

    class Internal(phone: String?, val sid: String, val hash: String) : VkPhoneValidationCompleteResult(phone) {

        override fun serializeTo(s: Serializer) {
            // Writes the phone first, matching the first readString in createFromSerializer below.
            super.serializeTo(s)
            s.writeString(sid)
            s.writeString(hash)
        }

        companion object Parceler {

            @JvmField
            val CREATOR: Serializer.Creator<Internal> = object : Serializer.Creator<Internal> {
                override fun createFromSerializer(s: Serializer): Internal = Internal(phone = s.readString(), sid = s.readString()!!, hash = s.readString()!!)

                override fun newArray(size: Int): Array<Internal?> = arrayOfNulls(size)
            }
        }
    }

    class Public(phone: String?) : VkPhoneValidationCompleteResult(phone) {

        companion object Parceler {

            @JvmField
            val CREATOR: Serializer.Creator<Public> = object : Serializer.Creator<Public> {
                override fun createFromSerializer(s: Serializer): Public = Public(phone = s.readString())

                override fun newArray(size: Int): Array<Public?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Singleton with a null phone, so the base serializeTo writes only a null string.
     */
    object Skip : VkPhoneValidationCompleteResult(null)

    override fun serializeTo(s: Serializer) {
        s.writeString(phone)
    }
}
