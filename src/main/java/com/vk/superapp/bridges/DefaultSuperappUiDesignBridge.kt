package com.vk.superapp.bridges

/**
 * A default implementation of the [SuperappUiDesignBridge] interface.
 * Returns light theme by default.
 *
 * @param isDark Flag indicates if the dark theme is active
 */
class DefaultSuperappUiDesignBridge(
    private val isDark: Boolean = false,
) : SuperappUiDesignBridge {
    /**
     * Fixed at construction; later system theme changes are not reflected.
     */
    override fun isDarkThemeActive(): Boolean = isDark
}
