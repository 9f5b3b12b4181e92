package ru.pelraro.portal.kit.navigation.core

/**
 * Owner of a navigation controller over screens of type T.
 */
interface NavHost<T> {
    val navController: NavController<T>
}
