/*
 * Marker type for one-shot navigation commands; declares an account-drawer case.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator

interface NavigationEffect {
    object OpenAccountDrawer : NavigationEffect
}
