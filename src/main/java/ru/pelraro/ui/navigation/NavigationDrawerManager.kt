/*
 * Builds the drawer navigator for an activity by putting a folders-sheet navigator, bound to that
 * activity, inside the forwarding composite.
 */
package ru.pelraro.ui.navigation

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.navigation.shared.LeelooDrawerNavigator

/**
 * NavigationDrawerManager - creates the drawer navigator
 */
class NavigationDrawerManager {

    /**
     * Creates CompositeDrawerNavigator with LeelooDrawerNavigator
     */
    fun createCompositeNavigator(fragmentActivity: FragmentActivity): CompositeDrawerNavigator {
        // A new navigator is made on every call and nothing is cached here, so each activity gets
        // its own instance.
        val leelooNavigator = LeelooDrawerNavigator(fragmentActivity)
        return CompositeDrawerNavigator(leelooNavigator)
    }
}
