/*
 * Wraps a showcase section scroll widget as a list item that compares by its data.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppShowcaseSectionScrollWidget

/**
 * Class represents widget [SuperAppShowcaseSectionScrollWidget]
 */
data class SuperAppWidgetShowcaseSectionScrollItem(
    override val data: SuperAppShowcaseSectionScrollWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled) {

    /**
     * As a data class, two items with equal data are equal and share a hash code.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        /**
         * The section scroll layout resource id serves as the view type.
         */
        val VIEW_TYPE: Int = R.layout.vk_super_app_showcase_section_scroll_widget
    }

}
