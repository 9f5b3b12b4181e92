/*
 * Creates a new WebViewStepFragment for a WebViewStep on each request.
 */
package ru.pelraro.survey.webview

import ru.pelraro.step.UiStep
import ru.pelraro.survey.SurveyFragment

class WebViewUiStep(step: WebViewStep) : UiStep(step) {
    override fun createFragment(): SurveyFragment {
        return WebViewStepFragment()
    }
}
