/*
 * Wraps internal scroll data as a list item drawn with the fintech scroll layout; the base Widget
 * fields come from the data, and the layout id serves as the view type.
 */
package com.vk.superapp.ui.widgets.items.scroll

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems
import com.vk.superapp.ui.widgets.scroll.SuperAppWidgetInternalScroll

internal class SuperAppWidgetFintechScrollItem(
    override val data: SuperAppWidgetInternalScroll,
) : SuperAppItems.Widget(type = data.type, trackCode = data.trackCode, size = data.size, isEnabled = data.settings.isEnabled) {
    override val viewType: Int get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_fintech_scroll
    }
}
