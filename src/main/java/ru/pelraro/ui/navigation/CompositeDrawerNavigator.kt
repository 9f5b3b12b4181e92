/*
 * Wraps one SharedDrawerNavigator and forwards each of the seven interface calls to it unchanged,
 * returning its Boolean and layout results as they are, so callers can hold this type while the
 * drawer behaviour is supplied by the wrapped navigator.
 */
package ru.pelraro.ui.navigation

import ru.pelraro.ui.navigation.shared.SharedDrawerNavigator

/**
 * CompositeDrawerNavigator - drawer navigator that delegates
 * all calls to the given navigator.
 */
class CompositeDrawerNavigator(
    private val navigator: SharedDrawerNavigator
) : SharedDrawerNavigator {

    override fun showMailsFragment() {
        navigator.showMailsFragment()
    }

    override fun dismissDrawer() {
        navigator.dismissDrawer()
    }

    override fun isDrawerOpen(): Boolean {
        return navigator.isDrawerOpen()
    }

    override fun getLayoutId(): Int {
        return navigator.getLayoutId()
    }

    override fun openDrawer() {
        navigator.openDrawer()
    }

    override fun closeDrawer() {
        navigator.closeDrawer()
    }

    override fun toggleDrawer() {
        navigator.toggleDrawer()
    }
}
