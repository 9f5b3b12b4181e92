/*
 * Pairs a silent-auth user with optional modify info and carries both through the Serializer
 * stream format. serializeTo writes user then modifyInfo, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package com.vk.auth.main

import com.vk.core.serialize.Serializer
import com.vk.silentauth.SilentAuthInfo

data class VkFastLoginModifiedUser(
    val user: SilentAuthInfo,
    val modifyInfo: VkFastLoginModifyInfo?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeParcelable(user)
        s.writeParcelable(modifyInfo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VkFastLoginModifiedUser> {
            override fun createFromSerializer(s: Serializer): VkFastLoginModifiedUser {
                // The user is asserted non-null, so a stream without one throws here; modifyInfo
                // may come back null.
                val user = s.readParcelable<SilentAuthInfo>(SilentAuthInfo::class.java.classLoader)!!
                val modifyInfo = s.readParcelable<VkFastLoginModifyInfo>(VkFastLoginModifyInfo::class.java.classLoader)
                return VkFastLoginModifiedUser(user, modifyInfo)
            }

            override fun newArray(size: Int): Array<VkFastLoginModifiedUser?> = arrayOfNulls(size)
        }
    }
}
