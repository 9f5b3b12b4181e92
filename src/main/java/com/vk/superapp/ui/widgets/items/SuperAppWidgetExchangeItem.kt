/*
 * Wraps an exchange widget with an optional application as a list item, forwarding type, track
 * code, enabled flag, size and update options to SuperAppItems.Widget.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetExchange

/**
 * A plain class, so two items compare equal only when they are the same object.
 */
internal class SuperAppWidgetExchangeItem(
    override val data: SuperAppWidgetExchange,
    val app: WebApiApplication?
) : SuperAppItems.Widget(
    data.type,
    data.trackCode,
    data.settings.isEnabled,
    data.size,
    data.updateOptions
) {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_exchange_widget
    }
}
