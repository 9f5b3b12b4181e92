/*
 * Shows a navigation menu as one scrolling list of section headers and entries, or an empty view
 * when there is no menu. renderMenu builds a NavigationMenuItemsAdapter on demand, attaches it to
 * the itemsList RecyclerView inside menuContent, and submits the flat row list made by buildItems.
 * Clicks come back from the adapter as an action plus a label. They are logged and then passed to
 * the callback that setOnActionSent stored most recently.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.NavigationMenuItemsAdapter
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState
import ru.pelraro.remotelayout.utils.ImageLoader
import ru.pelraro.util.log.Logger

open class NavigationMenuContentDelegateImpl(
    private val logger: Logger,
    private val emptyView: View,
    private val menuContent: View,
    private val imageLoader: ImageLoader,
) : NavigationMenuContentDelegate {

    override fun renderMenu(menu: NavigationMenu?) {
        logger.info("Set menu $menu")
        // The adapter is created on the first render and reused afterwards.
        if (adapter == null) adapter = createAdapter()
        // A non-null menu with no sections still hides the empty view and shows an empty list.
        if (menu != null) {
            emptyView.visibility = View.GONE
            adapter?.submitList(buildItems(menu))
        } else {
            emptyView.visibility = View.VISIBLE
            // Submitting an empty list clears rows left over from an earlier menu.
            adapter?.submitList(listOf())
        }
    }

    // Flattens every section into its header followed by its items.
    private fun buildItems(menu: NavigationMenu): List<NavigationDialogItemState> {
        return menu.sections.flatMap { section ->
            val items = mutableListOf<NavigationDialogItemState>()
            items.add(NavigationDialogItemState.SectionState(title = section.title))
            // Only the item whose index equals selectedIndex in a selectable section is
            // highlighted. For example, a selectable section with two items and selectedIndex 1
            // yields the header, a plain item 0 and a highlighted item 1. A non-selectable
            // section, or an index outside the item range, highlights none.
            items.addAll(section.items.mapIndexed { index, item ->
                NavigationDialogItemState.ItemState(
                    title = item.title,
                    icon = item.image,
                    isHighlighted = section.selectable && index == section.selectedIndex,
                    badge = item.badge,
                    action = item.action,
                )
            })
            items
        }
    }

    private fun createAdapter(): NavigationMenuItemsAdapter {
        val context = menuContent.context
        // The click lambda reads clickListener when a click happens, not when the adapter is
        // built, so setOnActionSent works whether it is called before or after the first render.
        val itemsAdapter = NavigationMenuItemsAdapter(
            context = context,
            imageLoader = imageLoader,
            colors = colors,
            sizes = sizes,
            clickListener = { action, itemLabel ->
                logger.info("Click on $itemLabel menu item")
                clickListener?.invoke(action)
            },
        )
        // The RecyclerView is bound to this adapter once; later renders only submit new lists.
        menuContent.findViewById<RecyclerView>(R.id.itemsList).adapter = itemsAdapter
        return itemsAdapter
    }

    override fun setOnActionSent(onActionSent: (Action) -> Unit) {
        clickListener = onActionSent
    }

    /**
     * Null until the first renderMenu call.
     */
    private var adapter: NavigationMenuItemsAdapter? = null
    private var clickListener: ((action: Action) -> Unit)? = null
    private var colors: NavigationMenuContentDelegate.Colors? = null
    private var sizes: NavigationMenuContentDelegate.Sizes? = null
}
