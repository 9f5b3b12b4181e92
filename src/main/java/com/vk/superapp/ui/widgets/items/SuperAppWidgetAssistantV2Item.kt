/*
 * Wraps a second-version assistant widget as a list item, passing type, track code, settings
 * enabled flag and size to SuperAppItems.Widget, with its own layout ID as view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetAssistantV2

internal data class SuperAppWidgetAssistantV2Item(
    override val data: SuperAppWidgetAssistantV2
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_assistant_widget_v2
    }
}
