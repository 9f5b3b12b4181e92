/*
 * Stub item for mini widgets; unlike the SimpleStub items, it extends Item directly with a fixed
 * REGULAR size, implements Stub itself, and carries only the animate flag.
 */
package com.vk.superapp.ui.widgets.items.stub

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppMiniWidgetsStubItem(
    override val animate: Boolean,
) : SuperAppItems.Item(SuperAppWidgetSize.REGULAR), SuperAppItems.Stub {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_mini_widgets_stub
    }
}
