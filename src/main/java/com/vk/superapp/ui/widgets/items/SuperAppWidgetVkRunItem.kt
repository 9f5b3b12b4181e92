/*
 * List item for the VK Run widget that pairs it with an optional WebApiApplication, which may be
 * null, and a dark-theme flag overriding a ThemeDependent member. The type, track code, enabled
 * setting and size come from data.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetVkRun

internal data class SuperAppWidgetVkRunItem(
    override val isDarkTheme: Boolean,
    override val data: SuperAppWidgetVkRun,
    val app: WebApiApplication?,
) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size),
    SuperAppItems.ThemeDependent {

    override val viewType: Int get() = layoutId

    companion object {
        /**
         * A getter reads layoutId on each call, so it works even though layoutId is declared below
         * it.
         */
        val VIEW_TYPE: Int get() = layoutId
        private val layoutId = R.layout.vk_super_app_vk_run_widget
    }
}
