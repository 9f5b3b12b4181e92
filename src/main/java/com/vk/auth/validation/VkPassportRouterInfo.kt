/*
 * Holds an access token, optional credentials, auth meta info and an optional passport page.
 * serializeTo writes these field by field, and CREATOR reads them back in the same order.
 */
package com.vk.auth.validation

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.VkPassportPage
import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.auth.VkAuthCredentials

data class VkPassportRouterInfo(
    val accessToken: String,
    val credentials: VkAuthCredentials?,
    val authMetaInfo: VkAuthMetaInfo,
    val page: VkPassportPage? = null
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(accessToken)
        s.writeParcelable(credentials)
        s.writeParcelable(authMetaInfo)
        s.writeParcelable(page)
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<VkPassportRouterInfo> = object : Serializer.Creator<VkPassportRouterInfo> {
            // Token and meta info are forced non-null with !!, so a stream holding null for either
            // fails with a NullPointerException. Credentials and page may come back null.
            override fun createFromSerializer(s: Serializer): VkPassportRouterInfo = VkPassportRouterInfo(
                accessToken = s.readString()!!,
                credentials = s.readParcelable(VkAuthCredentials::class.java.classLoader),
                authMetaInfo = s.readParcelable(VkAuthMetaInfo::class.java.classLoader)!!,
                page = s.readParcelable(VkPassportPage::class.java.classLoader),
            )

            override fun newArray(size: Int): Array<VkPassportRouterInfo?> = arrayOfNulls(size)
        }
    }
}
