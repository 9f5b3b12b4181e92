/*
 * Wraps a showcase promo widget as a list item, handing its type, track code and enabled flag to
 * the base widget and binding it to one layout.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppShowcasePromoWidget

/**
 * Class represents widget [SuperAppShowcasePromoWidget]
 */
data class SuperAppWidgetShowcasePromoItem(
    override val data: SuperAppShowcasePromoWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled) {

    /**
     * As a data class, equality and hash code come from data alone.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        /**
         * The layout resource id also serves as the view type.
         */
        val VIEW_TYPE: Int = R.layout.vk_super_app_showcase_promo_widget
    }

}
