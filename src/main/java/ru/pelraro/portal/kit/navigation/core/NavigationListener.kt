/*
 * Callback invoked with the destination of each navigation.
 */
package ru.pelraro.portal.kit.navigation.core

interface NavigationListener<T> {
    fun onNavigate(destination: T)
}
