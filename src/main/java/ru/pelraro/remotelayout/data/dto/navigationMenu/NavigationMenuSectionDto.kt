/*
 * Groups navigation items under a title, with a selectable flag and an optional selected value.
 * The JSON key selected maps to the Kotlin property selectedIndex.
 */
package ru.pelraro.remotelayout.data.dto.navigationMenu

import com.google.gson.annotations.SerializedName

data class NavigationMenuSectionDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("selectable")
    val selectable: Boolean,
    @SerializedName("selected")
    val selectedIndex: Int?,
    @SerializedName("items")
    val items: List<NavigationMenuItemDto>,
) {
    /**
     * Compares title, selectable, selectedIndex and items; for example, a selectedIndex of 2
     * against null makes the two sections unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationMenuSectionDto) return false

        if (title != other.title) return false
        if (selectable != other.selectable) return false
        if (selectedIndex != other.selectedIndex) return false
        if (items != other.items) return false

        return true
    }

    companion object
}
