package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The "updated at" label of a universal widget. Field names derived from the properties (camelCase to snake_case), as the neighbouring DTOs name theirs.
 */
@Parcelize
public data class SuperAppUniversalWidgetUpdatedTimeDto(
    @SerializedName("is_show")
    public val isShow: Boolean,
    @SerializedName("updated_at")
    public val updatedAt: String? = null,
) : Parcelable
