/*
 * Tile item bound to the overlapped-icon tile layout, whose resource id serves as both each
 * instance's view type and the shared VIEW_TYPE.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.tile.SuperAppWidgetTile

internal data class SuperAppWidgetTileOverlappedIconItem(
    override val data: SuperAppWidgetTile,
) : SuperAppWidgetTileItem(data) {

    override val viewType: Int get() = layoutId

    companion object {
        /**
         * A getter reads layoutId on each call, so it works even though layoutId is declared below
         * it.
         */
        val VIEW_TYPE: Int get() = layoutId
        private val layoutId = R.layout.vk_super_app_tile_widget_overlaped_icon
    }
}
