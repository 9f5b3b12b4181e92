/*
 * Holds a menu element read by Gson: a type, a selected number and a list of MenuItemDto entries.
 * It extends ItemDto, so it can be used wherever an ItemDto is expected.
 */
package ru.pelraro.remotelayout.data.dto.menu

import com.google.gson.annotations.SerializedName
import ru.pelraro.remotelayout.data.dto.ItemDto

data class MenuDto(
    @SerializedName("type")
    override val type: ItemDto.Type,
    @SerializedName("selected")
    val selected: Int,
    @SerializedName("items")
    val items: List<MenuItemDto>,
) : ItemDto() {
    /**
     * Two menus are equal only when type, selected and items all match; items uses List equality,
     * so entries are compared pairwise in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenuDto) return false

        if (type != other.type) return false
        if (selected != other.selected) return false
        if (items != other.items) return false

        return true
    }

    companion object
}
