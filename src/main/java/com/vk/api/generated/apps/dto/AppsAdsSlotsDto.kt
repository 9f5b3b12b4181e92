/*
 * Carries an optional list of ad slot config items, mapped from the JSON "configs" key and
 * parcelable.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppsAdsSlotsDto(
    @SerializedName("configs")
    val configs: List<AppsAdsSlotsConfigItemDto>? = null,
) : Parcelable
