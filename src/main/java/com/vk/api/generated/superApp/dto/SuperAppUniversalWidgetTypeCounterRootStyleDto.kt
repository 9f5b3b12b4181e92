/*
 * Styles a counter widget: order picks one of the three layouts in OrderDto, and counter, title
 * and subtitle each hold a text style for the same-named fields of
 * SuperAppUniversalWidgetTypeCounterItemDto.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The style of a counter widget's items.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeCounterRootStyleDto(
    @SerializedName("order")
    public val order: OrderDto? = null,
    @SerializedName("counter")
    public val counter: SuperAppUniversalWidgetTextStyleDto? = null,
    @SerializedName("title")
    public val title: SuperAppUniversalWidgetTextStyleDto? = null,
    @SerializedName("subtitle")
    public val subtitle: SuperAppUniversalWidgetTextStyleDto? = null,
) : Parcelable {
    /**
     * A missing "order" key or an unknown order string leaves order null, so the layout is not
     * always chosen by the data.
     */
    @Parcelize
    public enum class OrderDto(
        public val `value`: String
    ) : Parcelable {
        @SerializedName("classic")
        CLASSIC("classic"),

        @SerializedName("centered")
        CENTERED("centered"),

        @SerializedName("inverse")
        INVERSE("inverse"),
    }
}
