/*
 * Receiver that the effects delegate calls for the open-account-drawer effect.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator

interface NavigationEffectsCallback {
    fun onOpenAccountDrawer()
}
