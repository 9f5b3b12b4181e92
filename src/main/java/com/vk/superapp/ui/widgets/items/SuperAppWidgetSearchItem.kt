/*
 * Search bar list item with a fixed REGULAR size, carrying only a container height and its layout
 * ID as view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetSize

class SuperAppWidgetSearchItem(val containerHeight: Int) : SuperAppItems.Item(SuperAppWidgetSize.REGULAR) {
    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        public val VIEW_TYPE = R.layout.vk_super_app_widget_search
    }
}
