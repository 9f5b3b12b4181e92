/*
 * List item for the VK Pay widget that carries a hasBalance flag, which defaults to true. It
 * extends the plain SuperAppItems.Item, so only the widget's size reaches the base class.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetVkPay

internal data class SuperAppWidgetVkPayItem(
    val data: SuperAppWidgetVkPay,
    val hasBalance: Boolean = true
) : SuperAppItems.Item(data.size) {
    override val viewType: Int get() = layoutId

    fun isActive(): Boolean {
        return data.isInactive.not()
    }

    companion object {
        private val layoutId = R.layout.vk_super_app_vk_pay_widget
        val VIEW_TYPE: Int get() = layoutId
    }
}
