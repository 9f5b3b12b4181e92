package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One counter of a counter widget.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeCounterItemDto(
    @SerializedName("counter")
    public val counter: SuperAppUniversalWidgetTextBlockDto,
    @SerializedName("title")
    public val title: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("subtitle")
    public val subtitle: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto? = null,
) : Parcelable
