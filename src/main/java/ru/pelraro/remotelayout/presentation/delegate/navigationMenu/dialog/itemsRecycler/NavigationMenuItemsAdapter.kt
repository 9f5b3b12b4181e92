/*
 * Feeds the flat menu rows into a RecyclerView through ListAdapter, which diffs each submitted
 * list against the previous one using NavigationItemsDiffUtil. Each row's ViewType is turned into
 * an Int for getItemViewType. onCreateViewHolder turns it back into the enum for the holder
 * factory, and the holder is then bound through the NavigationItemHolder interface.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.NavigationMenuContentDelegate
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.diffUtill.NavigationItemsDiffUtil
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.holders.NavigationItemHolder
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.ViewType
import ru.pelraro.remotelayout.utils.ImageLoader

internal class NavigationMenuItemsAdapter(
    context: Context,
    imageLoader: ImageLoader,
    colors: NavigationMenuContentDelegate.Colors?,
    sizes: NavigationMenuContentDelegate.Sizes?,
    clickListener: (action: Action, itemLabel: String) -> Unit,
) : ListAdapter<NavigationDialogItemState, RecyclerView.ViewHolder>(NavigationItemsDiffUtil()) {

    /**
     * Built once per adapter, so every holder shares the settings passed to the constructor.
     */
    private val holderFactory = NavigationHolderFactory(
        context = context,
        imageLoader = imageLoader,
        colors = colors,
        sizes = sizes,
        clickListener = clickListener,
    )

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // first throws NoSuchElementException if no ViewType has this type value, so the Int must
        // be one that getItemViewType produced.
        return holderFactory.createViewHolder(
            parent = parent,
            viewType = ViewType.values().first { it.type == viewType }
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holders built by the factory implement NavigationItemHolder, so this cast holds.
        // The state type must still match the holder, because each holder casts the state again.
        val itemState = getItem(position)
        (holder as NavigationItemHolder).bind(itemState)
    }
}
