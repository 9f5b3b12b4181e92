/*
 * Holds a user's full name, phone and avatar URL, each of which may be null, and makes them
 * parcelable through the Serializer stream format, with CREATOR rebuilding the instance.
 */
package com.vk.auth.ui.fastlogin

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

data class VkFastLoginNoNeedDataUserInfo(
    val fullName: String?,
    val phone: String?,
    val avatarUrl: String?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        // The write order (fullName, phone, avatarUrl) must match the read order in
        // createFromSerializer.
        s.writeString(fullName)
        s.writeString(phone)
        s.writeString(avatarUrl)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<VkFastLoginNoNeedDataUserInfo> {

            override fun createFromSerializer(s: Serializer): VkFastLoginNoNeedDataUserInfo {
                // The three strings are read by position, so changing the order on either side
                // would silently swap fields.
                return VkFastLoginNoNeedDataUserInfo(s.readString(), s.readString(), s.readString())
            }

            override fun newArray(size: Int): Array<VkFastLoginNoNeedDataUserInfo?> = arrayOfNulls(size)
        }
    }
}
