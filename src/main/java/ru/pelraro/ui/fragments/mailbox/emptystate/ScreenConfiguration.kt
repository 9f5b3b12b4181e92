/*
 * Holds device layout facts: tablet, orientation, portal flag, bottom bar height in pixels.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

data class ScreenConfiguration(
        val isTablet: Boolean,
        val isPortrait: Boolean,
        val isPortal: Boolean,
        val bottomBarHeightPx: Int)
