/*
 * Nests the center item and action configs, and their defaults give an empty config a null action
 * type.
 */
package ru.pelraro.portal.app.adapter.bottombar

data class BottomBarConfig(
    val centerItem: CenterItem = CenterItem()
) {
    data class CenterItem(
        val action: Action = Action()
    ) {
        data class Action(
            val type: String? = null
        )
    }
}
