/*
 * Holds a two-level action menu and maps a selected item id to its callback.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.StringRes

data class ActionMenu(
    val items: List<Item>
) {
    data class Action(
        val name: String,
        @StringRes val titleResId: Int
    )
    data class Item(
        val id: Int,
        val action: Action,
        val subItems: List<Item>,
        val visibilityType: VisibilityType,
        val callback: () -> Unit,
    )
    enum class VisibilityType {
        ALWAYS_SHOWN,
        IF_ROOM,
        ALWAYS_HIDDEN
    }
    /**
     * Checks each top-level item and then its sub-items before moving on, so the first match in
     * that order runs; returns false when no id matches.
     */
    fun handleAction(id: Int) : Boolean {
        items.forEach {
            if (it.id == id) {
                it.callback.invoke()
                return true
            }
            it.subItems.forEach { subItem ->
                if (subItem.id == id) {
                    subItem.callback.invoke()
                    return true
                }
            }
        }
        return false
    }
}
