/*
 * Has the same shape as the default stub item but reports the v3 default stub layout id, so it is
 * a separate view type.
 */
package com.vk.superapp.ui.widgets.items.stub

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppWidgetDefaultStubItemRedesign(
    override val animate: Boolean,
) : SuperAppItems.SimpleStub() {
    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_default_stub_item_v3
    }
}
