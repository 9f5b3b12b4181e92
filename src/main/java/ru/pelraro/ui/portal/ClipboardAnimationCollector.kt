/*
 * Handles each emitted clipboard AnimationState: ShouldStart hides the bottom toolbar and passes
 * its action to the clipboard view model, while any other state hides only the middle action.
 */
package ru.pelraro.ui.portal

import kotlinx.coroutines.flow.FlowCollector
import ru.pelraro.clipboard.presentation.plate.state.AnimationState

internal class ClipboardAnimationCollector(private val activity: MailPortalActivity) :
    FlowCollector<AnimationState> {
    override suspend fun emit(state: AnimationState) {
        if (state is AnimationState.ShouldStart) {
            activity.bottomToolbar.hide()
            activity.getClipboardViewModel().onAnimationStart(state.action)
        } else {
            activity.bottomToolbar.hideMiddleAction()
        }
    }
}
