/*
 * Reuses SuperAppWidgetTileItem for the same tile data and overrides only the view type with the
 * background icon layout.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.tile.SuperAppWidgetTile

/**
 * Class represents widget [SuperAppWidgetTile] as background icon style
 */
data class SuperAppWidgetTileBackgroundIconItem(
    override val data: SuperAppWidgetTile
) : SuperAppWidgetTileItem(data) {

    /**
     * Data class equality here depends on data alone.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_tile_widget_background_icon
    }

}
