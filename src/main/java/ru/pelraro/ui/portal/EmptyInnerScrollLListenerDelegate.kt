/*
 * Scroll delegate that never affects the toolbar: visibility requests and rules are ignored, and
 * isSatisfied always returns false.
 */
package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

class EmptyInnerScrollLListenerDelegate : ToolBarAnimator.InnerScrollListenerDelegate {
    override fun setToolbarVisible(show: Boolean) {}

    override fun isSatisfied(): Boolean {
        return false
    }

    override fun addRule(rule: ToolBarAnimator.ShowRule?) {}

    override fun removeRule(rule: ToolBarAnimator.ShowRule?) {}
}
