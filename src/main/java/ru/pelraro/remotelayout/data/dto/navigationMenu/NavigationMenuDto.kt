/*
 * Models a navigation menu with a title, an icon and a list of sections. Each section holds its
 * own items, so equality checks every level down to the items.
 */
package ru.pelraro.remotelayout.data.dto.navigationMenu

import com.google.gson.annotations.SerializedName

data class NavigationMenuDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("sections")
    val sections: List<NavigationMenuSectionDto>,
) {
    /**
     * Sections compare element by element, so the same sections in a different order make two
     * menus unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationMenuDto) return false

        if (title != other.title) return false
        if (icon != other.icon) return false
        if (sections != other.sections) return false

        return true
    }

    companion object
}
