/*
 * UI step for a star question that shows a new StarsFragment.
 */
package ru.pelraro.survey.stars

import ru.pelraro.step.UiStep
import ru.pelraro.survey.SurveyFragment

class StarUiStep(step: StarStep) : UiStep(step) {
    override fun createFragment(): SurveyFragment {
        return StarsFragment()
    }
}
