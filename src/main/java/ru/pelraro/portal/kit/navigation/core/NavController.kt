/*
 * Contract for tracking the current and home screens, navigating to a destination and notifying
 * listeners.
 */
package ru.pelraro.portal.kit.navigation.core

interface NavController<T> {
    val currentScreen: T?
    val homeScreen: T?
    fun setHomeScreen(value: T)
    fun navigate(destination: T)
    fun addNavigationListener(listener: NavigationListener<T>)
}
