/*
 * Packs the silent-auth users and auth meta info into a Serializer stream: serializeTo writes the
 * list and then the meta info, and CREATOR reads them back in that same order.
 */
package com.vk.auth.validation

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.core.serialize.Serializer
import com.vk.silentauth.SilentAuthInfo

class VkInstallServiceRouterInfo(
    val users: List<SilentAuthInfo>,
    val authMetaInfo: VkAuthMetaInfo
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(users)
        // Meta info comes after the list, so createFromSerializer must read the list first.
        s.writeParcelable(authMetaInfo)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<VkInstallServiceRouterInfo> = object : Serializer.Creator<VkInstallServiceRouterInfo> {
            override fun createFromSerializer(s: Serializer): VkInstallServiceRouterInfo = VkInstallServiceRouterInfo(
                users = s.readParcelableList(SilentAuthInfo::class.java.classLoader),
                authMetaInfo = s.readParcelable(VkAuthMetaInfo::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<VkInstallServiceRouterInfo?> = arrayOfNulls(size)
        }
    }
}
