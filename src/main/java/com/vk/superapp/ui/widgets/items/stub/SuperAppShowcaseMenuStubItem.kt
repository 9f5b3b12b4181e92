/*
 * Menu stub item carrying isDockBlock, colorAttr and animate, all three compared by data-class
 * equality; its view type is the showcase menu stub layout id.
 */
package com.vk.superapp.ui.widgets.items.stub

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.items.SuperAppItems

data class SuperAppShowcaseMenuStubItem(
    val isDockBlock: Boolean,
    val colorAttr: Int,
    override val animate: Boolean,
) : SuperAppItems.MenuItem(), SuperAppItems.Stub {

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_showcase_menu_stub
    }
}
