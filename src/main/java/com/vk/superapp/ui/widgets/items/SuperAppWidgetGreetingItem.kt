/*
 * Wraps a greeting widget as a list item, passing type, track code, settings enabled flag and size
 * to SuperAppItems.Widget, with its layout ID as view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetGreeting

internal data class SuperAppWidgetGreetingItem(
    override val data: SuperAppWidgetGreeting
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_greeting_widget
    }
}
