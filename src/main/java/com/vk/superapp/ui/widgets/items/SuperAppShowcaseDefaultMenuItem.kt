/*
 * A showcase menu entry drawn with the showcase menu layout; as a data class it compares by its
 * menu info, shallow UI info and dock block flag.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.menu.CustomMenuInfo
import com.vk.superapp.ui.widgets.menu.ShallowUiMenuInfo

data class SuperAppShowcaseDefaultMenuItem(
    override val customMenuInfo: CustomMenuInfo,
    override val shallowUiMenuInfo: ShallowUiMenuInfo?,
    override val isDockBlock: Boolean,
) : SuperAppShowcaseMenuItem() {

    override val viewType: Int get() = layoutRes

    companion object {
        private val layoutRes get() = R.layout.vk_super_app_showcase_menu_item

        val VIEW_TYPE get() = layoutRes
    }
}
