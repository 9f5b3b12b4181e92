/*
 * Builds the RecyclerView holder for each row type of the navigation menu list: a SectionHolder
 * for headers and an ItemHolder for entries. Every holder it creates gets the same context, image
 * loader, colors, sizes and click callback that were given to the factory. These values therefore
 * stay fixed for the lifetime of the adapter that owns the factory.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.NavigationMenuContentDelegate
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.holders.ItemHolder
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.holders.SectionHolder
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.ViewType
import ru.pelraro.remotelayout.utils.ImageLoader

internal class NavigationHolderFactory(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val colors: NavigationMenuContentDelegate.Colors?,
    private val sizes: NavigationMenuContentDelegate.Sizes?,
    private val clickListener: (action: Action, itemLabel: String) -> Unit,
) {
    fun createViewHolder(
        parent: ViewGroup,
        viewType: ViewType,
    ): RecyclerView.ViewHolder {
        // Inflating from the parent's context keeps the parent's theme. Passing false for
        // attachToRoot leaves the attaching to RecyclerView while still giving the row layout
        // params from the parent.
        val inflater = LayoutInflater.from(parent.context)
        // This when is an expression over the ViewType enum, so it must cover every value; adding
        // a ViewType needs a new branch here.
        return when (viewType) {
            ViewType.SECTION -> SectionHolder(
                view = inflater.inflate(R.layout.navigation_section, parent, false),
                colors = colors,
            )

            ViewType.ITEM -> ItemHolder(
                context = context,
                view = inflater.inflate(R.layout.navigation_item, parent, false),
                imageLoader = imageLoader,
                colors = colors,
                sizes = sizes,
                clickListener = clickListener,
            )
        }
    }
}
