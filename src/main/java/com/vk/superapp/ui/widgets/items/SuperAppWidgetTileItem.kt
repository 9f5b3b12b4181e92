/*
 * Base for tile items; forwards the tile's type, track code and enabled setting to
 * SuperAppItems.TileWidget.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.tile.SuperAppWidgetTile

abstract class SuperAppWidgetTileItem(
    override val data: SuperAppWidgetTile
) : SuperAppItems.TileWidget(data.type, data.trackCode, data.settings.isEnabled)
