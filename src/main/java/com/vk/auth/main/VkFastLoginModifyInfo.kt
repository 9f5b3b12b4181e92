/*
 * Holds the display data used to alter how a fast-login user is shown: names, avatar link, border
 * colour, a bottom icon and an extras bundle. Because the constructor is private, instances come
 * only from create, which rescales the icon, or from CREATOR when read back from a Serializer
 * stream.
 */
package com.vk.auth.main

import android.graphics.Bitmap
import android.os.Bundle
import androidx.annotation.ColorInt
import com.vk.core.serialize.Serializer
import com.vk.core.util.Screen

class VkFastLoginModifyInfo private constructor(
    val id: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String?,
    @ColorInt val borderColor: Int,
    val bottomIconBitmap: Bitmap,
    val extras: Bundle?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Field order here is the wire format; createFromSerializer reads the same seven values in the
     * same sequence, so adding or reordering a field means editing both.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(firstName)
        s.writeString(lastName)
        s.writeString(avatarUrl)
        s.writeInt(borderColor)
        s.writeParcelable(bottomIconBitmap)
        s.writeBundle(extras)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<VkFastLoginModifyInfo> {
            override fun createFromSerializer(s: Serializer): VkFastLoginModifyInfo {
                // id, both names and the bitmap are asserted non-null on read, so a stream lacking
                // any of them throws; avatarUrl and extras may stay null.
                val id = s.readString()!!
                val firstName = s.readString()!!
                val lastName = s.readString()!!
                val avatarUrl = s.readString()
                val borderColor = s.readInt()
                val bottomIconBitmap = s.readParcelable<Bitmap>(Bitmap::class.java.classLoader)!!
                val extras = s.readBundle(Bundle::class.java.classLoader)
                return VkFastLoginModifyInfo(
                    id,
                    firstName,
                    lastName,
                    avatarUrl,
                    borderColor,
                    bottomIconBitmap,
                    extras
                )
            }

            override fun newArray(size: Int): Array<VkFastLoginModifyInfo?> = arrayOfNulls(size)
        }

        fun create(
            id: String,
            firstName: String,
            lastName: String,
            avatarUrl: String?,
            @ColorInt borderColor: Int,
            bottomIconBitmap: Bitmap,
            extras: Bundle?,
        ): VkFastLoginModifyInfo {
            // The icon is always scaled to a square of Screen.dp(24) pixels, ignoring the source
            // aspect ratio, so a 100x50 bitmap becomes iconSize by iconSize; filter is false, so
            // no smoothing is applied.
            val iconSize = Screen.dp(24)
            val moddedBitmap = Bitmap.createScaledBitmap(bottomIconBitmap, iconSize, iconSize, false)

            return VkFastLoginModifyInfo(
                id = id,
                firstName = firstName,
                lastName = lastName,
                avatarUrl = avatarUrl,
                borderColor = borderColor,
                bottomIconBitmap = moddedBitmap,
                extras = extras
            )
        }
    }
}
