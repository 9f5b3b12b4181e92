/*
 * Holds a promo card image as lists of image items for the light and dark themes, read by Gson and
 * passed as a Parcelable. The light list is required, and the dark list may be null.
 */
package com.vk.api.generated.superAppShowcase.dto

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageItemDto

import kotlinx.parcelize.Parcelize

@Parcelize
public data class SuperAppShowcasePromoCardImageDto(
    @SerializedName("light")
    public val light: List<SuperAppUniversalWidgetImageItemDto>,
    @SerializedName("dark")
    public val dark: List<SuperAppUniversalWidgetImageItemDto>? = null
) : Parcelable {
  public override fun describeContents(): Int = 0
}
