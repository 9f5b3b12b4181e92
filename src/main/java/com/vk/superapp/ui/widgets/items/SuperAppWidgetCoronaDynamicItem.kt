/*
 * Wraps a corona dynamic widget and an optional application as a list item, also passing the
 * widget's update options to SuperAppItems.Widget along with type, track code, enabled flag and
 * size.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetCoronaDynamic

/**
 * As a plain class, not a data class, equality between two items is by reference.
 */
internal class SuperAppWidgetCoronaDynamicItem(
    override val data: SuperAppWidgetCoronaDynamic,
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
        val VIEW_TYPE = R.layout.vk_super_app_corona_dynamic_widget
    }
}
