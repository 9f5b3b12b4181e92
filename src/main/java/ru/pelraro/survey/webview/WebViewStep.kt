/*
 * Survey step of type "webview" that carries the page url and displays through WebViewUiStep.
 */
package ru.pelraro.survey.webview

import ru.pelraro.step.Step
import ru.pelraro.step.UiStep

class WebViewStep(
    id: Int,
    val url: String,
    surveyId: Long,
) : Step(id, surveyId) {
    override fun getQuestionType(): String = "webview"

    override fun getUiStep(): UiStep {
        return WebViewUiStep(this)
    }
}
