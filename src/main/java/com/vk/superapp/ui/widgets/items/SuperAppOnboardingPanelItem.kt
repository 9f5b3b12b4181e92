/*
 * Wraps an onboarding panel widget as a list item, copying its type, track code, settings enabled
 * flag and size into the Widget base.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetOnboardingPanel

class SuperAppOnboardingPanelItem(
    override val data: SuperAppWidgetOnboardingPanel,
) : SuperAppItems.Widget(
    type = data.type,
    trackCode = data.trackCode,
    isEnabled = data.settings.isEnabled,
    size = data.size
) {

    companion object {
        private val layoutRes get() = R.layout.vk_super_app_onboarding_panel

        val VIEW_TYPE get() = layoutRes
    }

    /**
     * Not a data class, so two items with equal data still compare unequal.
     */
    override val viewType: Int
        get() = layoutRes
}
