/*
 * Shows a Menu as a title view plus an anchored popup list. showMenu styles the title and icon,
 * builds a MenuAdapter and a ListPopupWindow, and installs a click listener on the view that
 * positions and shows the popup. Item clicks forward the item's action to the callback and dismiss
 * the popup.
 */
package ru.pelraro.remotelayout.presentation.delegate.menu

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.ListPopupWindow
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.menu.Menu
import ru.pelraro.remotelayout.presentation.adapter.MenuAdapter
import ru.pelraro.remotelayout.utils.ImageLoader

class MenuDelegateImpl(
    private val imageLoader: ImageLoader,
    private val menuView: View,
    private var colors: MenuDelegate.Colors?,
    private var textAppearance: Int?,
    private var actionCallback: ((action: Action) -> Unit)?
) : MenuDelegate {
    private val context: Context = menuView.context

    override fun setTextAppearance(appearance: Int) {
        this.textAppearance = appearance
    }

    override fun setOnActionSent(onActionSent: (action: Action) -> Unit) {
        actionCallback = onActionSent
    }

    override fun showMenu(menu: Menu) {
        menuView.findViewById<TextView>(R.id.tv_title)?.apply {
            // menu.selected must be a valid index into menu.items; out of range it throws
            // IndexOutOfBoundsException.
            text = menu.items[menu.selected].title
            textAppearance?.let {
                setTextAppearance(it)
            }
            colors?.text?.let(::setTextColor)
        }

        menuView.findViewById<ImageView>(R.id.iv_icon)?.apply {
            colors?.text?.let(::setColorFilter)
        }

        val menuAdapter = MenuAdapter(context, imageLoader, colors)
        menuAdapter.setItems(menu.items)
        menuAdapter.setSelectedPosition(menu.selected)

        val listPopupWindow = ListPopupWindow(context)
        listPopupWindow.setAdapter(menuAdapter)
        listPopupWindow.setBackgroundDrawable(
            AppCompatResources.getDrawable(context, R.drawable.bg_menu_popup)
        )
        // Tinting runs after the background drawable is set, because it tints the popup's current
        // background.
        colors?.popupBackground?.let {
            listPopupWindow.background?.setTint(it)
        }
        listPopupWindow.setContentWidth(menuAdapter.measureMaxWidth())
        listPopupWindow.anchorView = menuView
        listPopupWindow.isModal = true
        // The callback is read at click time; an item without an action only dismisses the popup.
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            val action = menu.items[position].action
            if (action != null) {
                actionCallback?.invoke(action)
            }

            listPopupWindow.dismiss()
        }

        menuView.setOnClickListener {
            // The offset is computed on each click from the current layout. For example, view y
            // 40, parent y 10 and height 48 give y 30 and an offset of -78.
            val y = menuView.y - (menuView.parent as View).y
            listPopupWindow.verticalOffset = -(menuView.height + y.toInt())
            listPopupWindow.show()
        }
    }
}
