/*
 * Reuses SuperAppWidgetTileItem for the same tile data and overrides only the view type with the
 * grid icons layout.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.tile.SuperAppWidgetTile

/**
 * Class represents widget [SuperAppWidgetTile] as grid icon style
 */
data class SuperAppWidgetTileGridIconItem(
    override val data: SuperAppWidgetTile
) : SuperAppWidgetTileItem(data) {

    /**
     * Data class equality here depends on data alone.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_tile_widget_grid_icons
    }

}
