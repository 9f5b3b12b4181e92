/*
 * Describes how an external VK auth flow starts: either a web flow with an optional sid, or a
 * provider app named by its package name. Each case writes its single string field, and its
 * CREATOR reads it back in the same order.
 */
package com.vk.auth.oauth.vk

import com.vk.core.serialize.Serializer

internal sealed class VkExternalAuthStartArgument : Serializer.StreamParcelableAdapter() {

    class OpenWeb(val sid: String?) : VkExternalAuthStartArgument() {

        override fun serializeTo(s: Serializer) {
            s.writeString(sid)
        }

        companion object {

            @JvmField
            val CREATOR: Serializer.Creator<OpenWeb> = object : Serializer.Creator<OpenWeb> {

                // sid may be null, so the value read back is passed through unchecked.
                override fun createFromSerializer(s: Serializer): OpenWeb = OpenWeb(s.readString())

                override fun newArray(size: Int): Array<OpenWeb?> = arrayOfNulls(size)
            }
        }
    }

    class OpenProvider(val packageName: String) : VkExternalAuthStartArgument() {

        override fun serializeTo(s: Serializer) {
            s.writeString(packageName)
        }

        companion object {

            @JvmField
            val CREATOR: Serializer.Creator<OpenProvider> = object : Serializer.Creator<OpenProvider> {

                // packageName is non-null, so the read value is asserted with !!, and a null in
                // the stream throws here.
                override fun createFromSerializer(s: Serializer): OpenProvider = OpenProvider(s.readString()!!)

                override fun newArray(size: Int): Array<OpenProvider?> = arrayOfNulls(size)
            }
        }
    }
}
