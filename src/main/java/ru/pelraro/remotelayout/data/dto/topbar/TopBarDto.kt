/*
 * Describes a top bar read by Gson. It has an optional navigation button, an optional title
 * element of any ItemDto subtype, and two optional ButtonDto lists, one for action_items and one
 * for action_menu_items. Every field is nullable.
 */
package ru.pelraro.remotelayout.data.dto.topbar

import com.google.gson.annotations.SerializedName
import ru.pelraro.remotelayout.data.dto.ItemDto
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.button.CommonButtonDto

data class TopBarDto(
    @SerializedName("navigation_item")
    val navigationItem: CommonButtonDto?,
    @SerializedName("title_item")
    val titleItem: ItemDto?,
    @SerializedName("action_items")
    val actionItems: List<ButtonDto>?,
    @SerializedName("action_menu_items")
    val actionMenuItems: List<ButtonDto>?
) {
    /**
     * All four fields must match. A null list never equals an empty list, because null equals only
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopBarDto) return false

        if (navigationItem != other.navigationItem) return false
        if (titleItem != other.titleItem) return false
        if (actionItems != other.actionItems) return false
        if (actionMenuItems != other.actionMenuItems) return false

        return true
    }

    companion object
}
