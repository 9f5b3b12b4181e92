/*
 * Wraps a coupon widget as a list item, passing type, track code, settings enabled flag, size and
 * update options to SuperAppItems.Widget, with its layout ID as view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetCoupon

internal data class SuperAppWidgetCouponItem(
    override val data: SuperAppWidgetCoupon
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
        val VIEW_TYPE = R.layout.vk_super_app_coupon_widget
    }
}
