package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.menu.CustomMenuInfo
import com.vk.superapp.ui.widgets.menu.ShallowUiMenuInfo

/**
 * An entry of the showcase menu (or its footer): the menu info from the server and, when the entry
 * is drawn from local resources, its shallow ui info. isDockBlock tells an entry of the dock block.
 */
abstract class SuperAppShowcaseMenuItem : SuperAppItems.MenuItem() {
    abstract val customMenuInfo: CustomMenuInfo
    abstract val shallowUiMenuInfo: ShallowUiMenuInfo?
    abstract val isDockBlock: Boolean
}
