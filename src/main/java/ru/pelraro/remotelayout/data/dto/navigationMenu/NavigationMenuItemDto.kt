/*
 * Represents one navigation entry that Gson reads from the title, image, badge and action keys.
 * Badge and action are nullable, so either may be absent.
 */
package ru.pelraro.remotelayout.data.dto.navigationMenu

import com.google.gson.annotations.SerializedName
import ru.pelraro.remotelayout.data.dto.action.ActionDto

data class NavigationMenuItemDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("badge")
    val badge: String?,
    @SerializedName("action")
    val action: ActionDto?,
) {
    /**
     * Checks all four fields in turn; a null badge or action matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationMenuItemDto) return false

        if (title != other.title) return false
        if (image != other.image) return false
        if (badge != other.badge) return false
        if (action != other.action) return false

        return true
    }

    companion object
}
