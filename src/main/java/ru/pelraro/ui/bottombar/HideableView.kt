package ru.pelraro.ui.bottombar

/**
 * A bar that can be hidden and shown again, driven by the toolbar animator through
 * BottomBarAnimatorBridge.
 */
interface HideableView {
    fun hide()

    fun show()
}
