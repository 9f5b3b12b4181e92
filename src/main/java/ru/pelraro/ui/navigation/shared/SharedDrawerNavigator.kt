/*
 * Contract for drawer control: open, close, toggle, state, layout, mails list.
 */
package ru.pelraro.ui.navigation.shared

interface SharedDrawerNavigator {
    fun showMailsFragment()
    fun dismissDrawer()
    fun isDrawerOpen(): Boolean
    fun getLayoutId(): Int
    fun openDrawer()
    fun closeDrawer()
    fun toggleDrawer()
}
