package com.vk.superapp.browser.internal.ui.menu.action

/** The sheet that shows the options menu. */
internal interface ActionMenuView {
    fun dismissMenu()
    fun showMenu(menuConfig: List<ActionMenuItem>)
    /** Measures the sheet again after its content changed. */
    fun invalidateSheetState()
}
