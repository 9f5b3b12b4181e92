/*
 * Wraps an ads promote widget as a list item, feeding its type, track code, settings enabled flag
 * and size to the Widget base.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetAdsPromote

/**
 * As a data class, equality and hashing depend only on data.
 */
data class SuperAppWidgetAdsPromoteItem(
    override val data: SuperAppWidgetAdsPromote,
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    companion object {
        private val layoutRes get() = R.layout.vk_super_app_ads_promote_widget

        val VIEW_TYPE get() = layoutRes
    }

    override val viewType: Int
        get() = layoutRes
}
