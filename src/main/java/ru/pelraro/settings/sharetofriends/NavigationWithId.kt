package ru.pelraro.settings.sharetofriends

/**
 * Navigation whose target is chosen by the id of the clicked view.
 */
fun interface NavigationWithId {
    fun navigate(id: Int)
}
