package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.button

import android.widget.ImageView
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu

/**
 * Shows the icon of a remote navigation menu on its button, in the colour and size applied.
 */
interface NavigationMenuButtonDelegate {
    fun applyColors(itemIcon: Int): NavigationMenuButtonDelegate
    fun applySizes(size: Int): NavigationMenuButtonDelegate
    suspend fun setMenu(iconView: ImageView, menu: NavigationMenu?)

    /** Colour of the menu icon. */
    data class Colors(val itemIcon: Int)

    /** Size of the menu icon. */
    data class Sizes(val itemIcon: Int)
}
