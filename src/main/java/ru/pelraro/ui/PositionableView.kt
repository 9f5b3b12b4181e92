/*
 * A contract for a view that can detach itself from an optional ToolBarAnimator.
 */
package ru.pelraro.ui

import ru.pelraro.uikit.animation.ToolBarAnimator

interface PositionableView {
    fun detach(animator: ToolBarAnimator?)
}
