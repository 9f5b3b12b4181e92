package ru.pelraro.ui

/**
 * The screen that a section view (accounts, folders, ads, cloud) belongs to, for the navigation
 * the section starts itself.
 */
interface ViewNavigator {
    /** Leaves the screen; nothing happens when the screen is no longer shown. */
    fun closeScreen()

    /** Replaces the whole task by a restart; false when the screen is no longer shown. */
    fun clearTaskAndExit(): Boolean

    /** Whether the screen is still shown, so a section may open something from it. */
    fun isNavigationAvailable(): Boolean
}
