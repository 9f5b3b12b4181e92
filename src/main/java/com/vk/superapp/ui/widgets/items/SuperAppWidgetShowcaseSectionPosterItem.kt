/*
 * Wraps a showcase section poster widget as a list item, taking type, track code and enabled flag
 * from its settings.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppShowcaseSectionPosterWidget

/**
 * Class represents widget [SuperAppShowcaseSectionPosterWidget]
 */
class SuperAppWidgetShowcaseSectionPosterItem(
    override val data: SuperAppShowcaseSectionPosterWidget
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled) {

    /**
     * Equality stays by reference here, since this is not a data class.
     */
    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        /**
         * The poster layout resource id serves as the view type.
         */
        val VIEW_TYPE: Int = R.layout.vk_super_app_showcase_section_poster_widget
    }

}
