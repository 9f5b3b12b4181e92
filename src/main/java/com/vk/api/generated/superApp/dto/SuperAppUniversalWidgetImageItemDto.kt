/*
 * Holds one size of a picture, its url with its width and height; lists of these make up the items
 * of icons, inline images and the icon sub-icon.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppUniversalWidgetImageItemDto(
    @SerializedName("url")
    public val url: String,
    @SerializedName("width")
    public val width: Int,
    @SerializedName("height")
    public val height: Int
) : Parcelable
