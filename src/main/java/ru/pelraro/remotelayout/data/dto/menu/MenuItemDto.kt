/*
 * Describes one menu entry that Gson reads from the JSON keys title, image and action. Action is
 * nullable, so an entry may have no action.
 */
package ru.pelraro.remotelayout.data.dto.menu

import com.google.gson.annotations.SerializedName
import ru.pelraro.remotelayout.data.dto.action.ActionDto

data class MenuItemDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("action")
    val action: ActionDto?,
) {
    /**
     * Compares title, image and action in turn; two null actions count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenuItemDto) return false

        if (title != other.title) return false
        if (image != other.image) return false
        if (action != other.action) return false

        return true
    }

    companion object
}
