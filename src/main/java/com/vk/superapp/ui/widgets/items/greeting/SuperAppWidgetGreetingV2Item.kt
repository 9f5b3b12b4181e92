/*
 * Wraps greeting widget data as a list item whose base Widget fields are copied from that data and
 * whose view type is a layout resource id.
 */
package com.vk.superapp.ui.widgets.items.greeting

import com.vk.emoji.Emoji
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.greeting.SuperAppWidgetGreetingV2
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppWidgetGreetingV2Item(
    override val data: SuperAppWidgetGreetingV2
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    override val viewType: Int
        get() = VIEW_TYPE

    /**
     * Emoji replacement runs once, on first read, and the result is reused after that.
     */
    val formattedTitle: CharSequence? by lazy {
        Emoji.replaceEmoji(data.title)
    }

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_greeting_v2_widget
    }
}
