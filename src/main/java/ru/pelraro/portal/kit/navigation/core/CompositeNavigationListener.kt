/*
 * Forwards each navigation event to every added listener in insertion order; a listener added
 * twice is kept once and called once.
 */
package ru.pelraro.portal.kit.navigation.core

class CompositeNavigationListener<T> : NavigationListener<T> {
    private val listeners = LinkedHashSet<NavigationListener<T>>()

    override fun onNavigate(destination: T) {
        listeners.forEach {
            it.onNavigate(destination)
        }
    }

    fun addListener(listener: NavigationListener<T>) {
        listeners.add(listener)
    }

}
