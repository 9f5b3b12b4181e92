/*
 * Wraps a universal widget as a list item, forwarding its type, track code, enabled setting and
 * size to SuperAppItems.Widget; its view type is the universal widget layout id.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.R

internal data class SuperAppWidgetUniversalItem(
    override val data: UniversalWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {
    override val viewType: Int get() = layoutId

    companion object {
        private val layoutId = R.layout.vk_super_app_universal_widget
        val VIEW_TYPE: Int get() = layoutId
    }
}
