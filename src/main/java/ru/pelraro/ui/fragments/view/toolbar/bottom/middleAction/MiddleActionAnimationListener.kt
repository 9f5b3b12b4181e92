package ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction

/**
 * Notified when the middle action's animation finishes.
 */
interface MiddleActionAnimationListener {
    fun onAnimationEnd()
}
