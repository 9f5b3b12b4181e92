/*
 * Declares a dropdown menu delegate that shows a Menu's selected title on a view and opens a popup
 * list of its items, sending the chosen action through the callback. Colors groups the color ints
 * for the title and the popup rows.
 */
package ru.pelraro.remotelayout.presentation.delegate.menu

import android.view.View
import androidx.annotation.ColorInt
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.menu.Menu
import ru.pelraro.remotelayout.presentation.delegate.ActionCallback
import ru.pelraro.remotelayout.utils.ImageLoader

interface MenuDelegate : ActionCallback {
    data class Colors(
        @ColorInt val text: Int,
        @ColorInt val popupBackground: Int,
        @ColorInt val popupItemText: Int,
        @ColorInt val popupItemIcon: Int,
        @ColorInt val popupSelectedItemText: Int,
        @ColorInt val popupSelectedItemIcon: Int
    )

    fun showMenu(menu: Menu)
    fun setTextAppearance(appearance: Int)

    /**
     * create passes the factory's text appearance, colors and callback, which start as null here,
     * into a delegate tied to the given view.
     */
    class Factory(private val imageLoader: ImageLoader) {
        private var textAppearance: Int? = null
        private var colors: Colors? = null
        private var actionCallback: ((action: Action) -> Unit)? = null

        fun create(menuView: View): MenuDelegate {
            return MenuDelegateImpl(
                imageLoader,
                menuView,
                colors,
                textAppearance,
                actionCallback
            )
        }
    }
}
