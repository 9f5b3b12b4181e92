package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.MotionEvent
import android.view.View
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter

/**
 * Closes the edit mode tutorial header when its close button is tapped; the close is tracked.
 */
class HeaderTutorialCloseListener(
    context: Context,
    private val tutorialView: MailsTutorialPresenter.View?
) : TouchListenerOnNonFocusableView(context) {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!super.onTouch(v, event)) {
            return false
        }
        val view = tutorialView ?: return false
        view.hideEditModeTutorialAnimated(true)
        return true
    }
}
