package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One cell of a table widget. Field names derived from the properties (camelCase to snake_case), as the neighbouring DTOs name theirs.
 */
@Parcelize
public data class SuperAppUniversalWidgetTypeTableCellDto(
    @SerializedName("image")
    public val image: SuperAppUniversalWidgetImageBlockDto? = null,
    @SerializedName("title")
    public val title: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("subtitle")
    public val subtitle: SuperAppUniversalWidgetTextBlockDto? = null,
    @SerializedName("user_stack")
    public val userStack: UserStackDto? = null,
    @SerializedName("action")
    public val action: SuperAppUniversalWidgetActionDto? = null,
) : Parcelable {
    @Parcelize
    public data class UserStackDto(
        @SerializedName("items")
        public val items: List<SuperAppUniversalWidgetImageBlockDto>,
        @SerializedName("count")
        public val count: Int? = null,
    ) : Parcelable
}
