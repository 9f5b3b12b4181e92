/*
 * Contract for filling the navigation dialog with a menu, with actions reported through
 * ActionCallback. Colors and Sizes group the integer style values for sections and items, both
 * normal and selected.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog

import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu
import ru.pelraro.remotelayout.presentation.delegate.ActionCallback

interface NavigationMenuContentDelegate : ActionCallback {

    data class Colors(
        val sectionText: Int,
        val itemIcon: Int,
        val itemText: Int,
        val itemSelectedIcon: Int,
        val itemSelectedText: Int
    )

    data class Sizes(
        val itemIcon: Int
    )

    fun renderMenu(menu: NavigationMenu?)
}
