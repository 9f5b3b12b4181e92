/*
 * Wraps a showcase section grid widget as a list item, with its type, track code and enabled flag
 * passed to the base widget.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppShowcaseSectionGridWidget

/**
 * Class represents widget [SuperAppShowcaseSectionGridWidget]
 */
class SuperAppWidgetShowcaseSectionGridItem(
    override val data: SuperAppShowcaseSectionGridWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled) {

    /**
     * Each instance reports the shared companion constant.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        /**
         * The grid layout resource id serves as the view type.
         */
        val VIEW_TYPE: Int = R.layout.vk_super_app_showcase_section_grid_widget
    }

}
