/*
 * Pairs the column style at each index of columns with the Float at the same index of sizes; both
 * lists are non-null in Kotlin and have no defaults, so code that builds this style by hand must
 * supply both.
 */
package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The styles of a table widget's columns and their relative widths.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeTableRootStyleDto(
    @SerializedName("columns")
    public val columns: List<ColumnDto>,
    @SerializedName("sizes")
    public val sizes: List<Float>,
) : Parcelable {
    /**
     * align, image, title and subtitle style the same-named parts of the
     * SuperAppUniversalWidgetTypeTableCellDto cells in that column, and each may be null.
     */
    @Parcelize
    public data class ColumnDto(
        @SerializedName("align")
        public val align: SuperAppUniversalWidgetAlignDto? = null,
        @SerializedName("image")
        public val image: SuperAppUniversalWidgetImageStyleDto? = null,
        @SerializedName("title")
        public val title: SuperAppUniversalWidgetTextStyleDto? = null,
        @SerializedName("subtitle")
        public val subtitle: SuperAppUniversalWidgetTextStyleDto? = null,
    ) : Parcelable
}
