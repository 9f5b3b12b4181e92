/*
 * Wraps a mini-widget as a list item: the base Widget takes its type, track code, size and enabled
 * flag from the data, and the view type is the scroll layout's resource id.
 */
package com.vk.superapp.ui.widgets.items.scroll

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems
import com.vk.superapp.ui.widgets.miniwidgets.SuperAppMiniWidget

internal class SuperAppMiniWidgetsScrollItem(
    override val data: SuperAppMiniWidget,
) : SuperAppItems.Widget(type = data.type, trackCode = data.trackCode, size = data.size, isEnabled = data.settings.isEnabled) {
    override val viewType: Int get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_mini_widgets_scroll
    }
}
