package ru.pelraro.logic.design

/**
 * App-wide design settings: the theme manager and the account chooser's behaviour.
 */
interface DesignManager {
    val themeManager: ThemeManager

    /** Whether the account chooser scrolls round from the last account to the first. */
    fun isAccountsCarouselEnabled(): Boolean
}
