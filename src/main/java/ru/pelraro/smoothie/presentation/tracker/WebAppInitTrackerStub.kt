/*
 * Implements the start-up tracker as a do-nothing version: every callback is ignored, and
 * isStageValid reports false for every stage.
 */
package ru.pelraro.smoothie.presentation.tracker

import ru.pelraro.smoothie.presentation.ui.view.ViewType

class WebAppInitTrackerStub : WebAppInitTracker {

    /**
     * Answers false for each stage, whatever its code.
     */
    override fun isStageValid(stage: WebAppInitTracker.Stage): Boolean {
        return false
    }

    override fun onStageStarted(stage: WebAppInitTracker.Stage) {
        // no-op
    }

    override fun onStagePassed(stage: WebAppInitTracker.Stage) {
        // no-op
    }

    override fun onPageFinished(view: ViewType) {
        // no-op
    }

    override fun onPageStarted(view: ViewType) {
        // no-op
    }

}
