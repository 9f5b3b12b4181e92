/*
 * Forwards the end of the bottom toolbar's middle-action animation to the activity's clipboard
 * view model through onAnimationEnd.
 */
package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction.MiddleActionAnimationListener

class ClipboardAnimationListener internal constructor(private val activity: MailPortalActivity) :
    MiddleActionAnimationListener {
    override fun onAnimationEnd() {
        activity.getClipboardViewModel().onAnimationEnd()
    }
}
