/*
 * The footer entry of the showcase menu, drawn with its own footer layout.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.menu.CustomMenuInfo
import com.vk.superapp.ui.widgets.menu.ShallowUiMenuInfo

data class SuperAppShowcaseFooterItem(
    override val customMenuInfo: CustomMenuInfo,
    override val shallowUiMenuInfo: ShallowUiMenuInfo?,
) : SuperAppShowcaseMenuItem() {

    override val viewType: Int get() = layoutRes

    /**
     * Fixed to false and declared outside the constructor, so data class equality and copy ignore
     * it.
     */
    override val isDockBlock: Boolean get() = false

    companion object {
        private val layoutRes get() = R.layout.vk_super_app_showcase_footer_menu_item

        val VIEW_TYPE get() = layoutRes
    }
}
