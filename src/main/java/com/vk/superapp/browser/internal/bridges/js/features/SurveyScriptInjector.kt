/*
 * Injects a loaded survey's script into the presenter's view; survey data without a script is
 * ignored and nothing is injected.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.api.dto.survey.SurveyData
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter

internal class SurveyScriptInjector(
    private val presenter: VkUiBrowserPresenter
) : (SurveyData) -> Unit {
    override fun invoke(data: SurveyData) {
        data.script?.let {
            presenter.view.injectSurveyJs(it)
        }
    }
}
