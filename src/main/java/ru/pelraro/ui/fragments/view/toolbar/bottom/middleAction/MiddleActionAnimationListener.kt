package ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction

/**
 * Listens to the animation of the bottom bar's middle action. Every callback is optional, as with
 * an animator listener adapter: a listener overrides the ones it handles.
 */
interface MiddleActionAnimationListener {

    /** Whether this listener takes part in the middle action animation at all. */
    fun isEnabled(): Boolean = true

    /** The middle action animates in; [launchClipboard] opens the clipboard when called. */
    fun animateIn(launchClipboard: () -> Unit) {
    }

    /** The middle action animates out. */
    fun animateOut() {
    }

    /** The middle action's animation finished. */
    fun onAnimationEnd() {
    }
}
