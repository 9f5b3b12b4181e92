/*
 * Default stub item holding only the animate flag, so two instances are equal exactly when that
 * flag matches; its view type is the default stub layout id.
 */
package com.vk.superapp.ui.widgets.items.stub

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppWidgetDefaultStubItem(
    override val animate: Boolean,
) : SuperAppItems.SimpleStub() {
    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_default_stub_item
    }
}
