/*
 * Takes the same internal scroll data type as the fintech scroll item but reports the internal
 * scroll layout id as its view type, so the two items differ only in view type.
 */
package com.vk.superapp.ui.widgets.items.scroll

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems
import com.vk.superapp.ui.widgets.scroll.SuperAppWidgetInternalScroll

internal class SuperAppWidgetInternalScrollItem(
    override val data: SuperAppWidgetInternalScroll,
) : SuperAppItems.Widget(type = data.type, trackCode = data.trackCode, size = data.size, isEnabled = data.settings.isEnabled) {
    override val viewType: Int get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_internal_scroll
    }
}
