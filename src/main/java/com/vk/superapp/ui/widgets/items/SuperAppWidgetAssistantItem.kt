/*
 * Wraps an assistant widget as a list item, passing its type, track code, settings enabled flag
 * and size to SuperAppItems.Widget, with its layout resource ID as the view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetAssistant

internal data class SuperAppWidgetAssistantItem(
    override val data: SuperAppWidgetAssistant
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_assistant_widget
    }
}
