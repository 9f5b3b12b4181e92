/*
 * A section button item drawn with the default section button layout, whose resource id serves as
 * its view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppAction

data class SuperAppDefaultWidgetSectionButton(
    override val action: SuperAppAction
) : SuperAppWidgetSectionButton(action) {

    companion object {
        private val layoutRes
            get() = R.layout.vk_super_app_widget_section_button

        /**
         * Reads the same getter as viewType, so the static value and the per-item value always
         * match.
         */
        val VIEW_TYPE get() = layoutRes
    }

    override val viewType: Int
        get() = layoutRes
}
