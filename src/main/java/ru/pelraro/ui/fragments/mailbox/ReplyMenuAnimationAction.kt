package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.view.View
import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * Slides a bottom reply panel between its laid-out place (shown) and one panel height lower
 * (hidden), driven by the toolbar animator while the mail scrolls. Positions are view y values.
 */
class ReplyMenuAnimationAction(private val view: View) : ToolBarAnimator.ViewAction {

    private val shownY: Float
        get() = view.top.toFloat()

    private val hiddenY: Float
        get() = (view.top + view.height).toFloat()

    private val travelDistance: Float
        get() = hiddenY - shownY

    override fun createHideAnimator(duration: Int): Animator =
        ToolBarAnimator.createTranslationAnimator(view, hiddenY, travelDistance, duration.toFloat())

    override fun createShowAnimator(duration: Int): Animator =
        ToolBarAnimator.createTranslationAnimator(view, shownY, travelDistance, duration.toFloat())

    /**
     * Puts the panel at once in its hidden place, below the screen edge.
     */
    fun moveToBottom() {
        view.y = hiddenY
    }

    /**
     * Puts the panel at once in its shown place.
     */
    fun moveToTop() {
        view.y = shownY
    }
}
