/*
 * Stub item for the fintech scroll, holding only the animate flag and reporting the fintech scroll
 * stub layout id as its view type.
 */
package com.vk.superapp.ui.widgets.items.stub

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppWidgetFintechScrollStubItem(override val animate: Boolean) : SuperAppItems.SimpleStub() {
    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_fintech_scroll_stub
    }
}
