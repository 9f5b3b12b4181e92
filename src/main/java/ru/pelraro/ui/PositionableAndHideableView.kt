package ru.pelraro.ui

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * A bottom view (like the mass operations toolbar) that can be shown and hidden; detaching it
 * hides it and unhooks it from the toolbar animator.
 */
interface PositionableAndHideableView : PositionableView {
    fun hide()

    fun show()

    fun hideAndDetach(animator: ToolBarAnimator?)

    override fun detach(animator: ToolBarAnimator?) = hideAndDetach(animator)
}
