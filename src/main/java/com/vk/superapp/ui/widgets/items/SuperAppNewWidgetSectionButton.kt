/*
 * A section button item drawn with the new section button layout; both viewType and the static
 * VIEW_TYPE return that layout's resource id.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppAction

data class SuperAppNewWidgetSectionButton(
    override val action: SuperAppAction
) : SuperAppWidgetSectionButton(action) {

    companion object {
        private val layoutRes
            get() = R.layout.vk_super_app_new_widget_section_button

        val VIEW_TYPE get() = layoutRes
    }

    override val viewType: Int
        get() = layoutRes
}
