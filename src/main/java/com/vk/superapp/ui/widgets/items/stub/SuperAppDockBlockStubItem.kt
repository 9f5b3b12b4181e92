/*
 * Stub item for the dock block whose only state is the animate flag; its view type is the dock
 * block stub layout id.
 */
package com.vk.superapp.ui.widgets.items.stub

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppDockBlockStubItem(
    override val animate: Boolean,
) : SuperAppItems.SimpleStub() {
    override val viewType: Int get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_dock_block_stub
    }
}
