/*
 * Binds IntroStep to a new IntroFragment on each createFragment call.
 */
package ru.pelraro.survey.intro

import ru.pelraro.step.UiStep
import ru.pelraro.survey.SurveyFragment

class IntroUiStep(introStep: IntroStep) : UiStep(introStep) {

    override fun createFragment(): SurveyFragment {
        return IntroFragment()
    }
}
