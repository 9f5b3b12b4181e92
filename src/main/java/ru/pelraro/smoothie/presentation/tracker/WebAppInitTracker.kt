/*
 * Declares the callbacks through which the web app's start-up is reported: one pair for each stage
 * starting or passing, one pair for a page starting or finishing in a given view, and a check on
 * whether a stage is valid.
 */
package ru.pelraro.smoothie.presentation.tracker

import ru.pelraro.smoothie.presentation.ui.view.ViewType

interface WebAppInitTracker {

    fun isStageValid(stage: Stage): Boolean

    fun onStageStarted(stage: Stage)

    fun onStagePassed(stage: Stage)

    fun onPageFinished(view: ViewType)

    fun onPageStarted(view: ViewType)

    /**
     * Codes rise by one in declaration order, from CREATE at 0 to SETUP_JS_APP at 5.
     */
    enum class Stage(val code: Int) {

        CREATE(0),

        SETUP(1),

        LOAD_URL(2),

        LOAD_INDEX_HTML(3),

        LOAD_JS_APP(4),

        SETUP_JS_APP(5)

    }

}
