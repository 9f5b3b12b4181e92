/*
 * Toolbar animator that never animates: each check reports false, no pre-draw state is applied,
 * and the animated height is 0.
 */
package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

class EmptyToolbarAnimator : ToolBarAnimator(null, 0) {

    override fun canAnimate() = false

    override fun applyStateOnPreDraw() {}

    override fun shouldAnimateSecondary(): Boolean {
        return false
    }

    override fun shouldAnimatePrimary(): Boolean {
        return false
    }

    override fun getAnimatedHeight() = 0

}
