/*
 * Wraps a showcase scroll widget as a list item whose view type is the showcase scroll layout.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppShowcaseScrollWidget

/**
 * Class represents widget [SuperAppShowcaseScrollWidget]
 */
class SuperAppWidgetShowcaseScrollItem(
    override val data: SuperAppShowcaseScrollWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled) {

    /**
     * Plain class, so equality stays by reference, unlike the data class items.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        /**
         * The layout resource id serves as the view type.
         */
        val VIEW_TYPE: Int = R.layout.vk_super_app_showcase_scroll_widget
    }

}
