package ru.pelraro.ui.bottombar

/**
 * Told when a show or hide animation of a hideable bar has finished.
 */
interface AnimationEndListener {
    fun onShowAnimationEnd()

    fun onHideAnimationEnd()
}
