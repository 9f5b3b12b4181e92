/*
 * Shows or hides a BottomBar and links its movement to a ToolBarAnimator through a
 * BottomBarAnimatorBridge. attach adds the bridge at most once and shows the bar. detach hides the
 * bar, resets the bridge and removes it, so a later attach can add it again.
 */
package ru.pelraro.ui

import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge
import ru.pelraro.uikit.animation.ToolBarAnimator

class PositionableBottomBar(private val bottomBar: BottomBar) : PositionableView {

    private val animatorBridge = BottomBarAnimatorBridge(bottomBar)
    /**
     * This flag stops repeated attach calls from adding the same bridge to the animator twice.
     */
    private var animatorAttached = false

    override fun detach(animator: ToolBarAnimator?) {
        bottomBar.hide()
        animatorBridge.resetChanged()
        animator?.removeAction(animatorBridge)
        animatorAttached = false
    }

    fun attach(animator: ToolBarAnimator?) {
        if (animator != null && !animatorAttached) {
            animator.addPrimaryAction(animatorBridge)
            animatorAttached = true
        }
        bottomBar.show()
    }
}
