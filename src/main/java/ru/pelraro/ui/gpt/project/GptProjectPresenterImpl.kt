/*
 * Handles GPT project UI events. On view creation it shows one of two sections, or hides both when
 * the config disables the feature. On click it logs analytics, records that the item has been
 * opened, then opens the configured URL.
 */
package ru.pelraro.ui.gpt.project

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.config.Configuration
import ru.pelraro.logic.gpt.project.GptProjectInteractor

class GptProjectPresenterImpl(
    private val interactor: GptProjectInteractor,
    private val config: Configuration.GptProjectConfig,
    private val view: GptProjectPresenter.View,
    private val analyticsKt: MailAnalyticsKt,
) : GptProjectPresenter {

    override fun onItemClick(isPromoted: Boolean) {
        analyticsKt.onGptProjectItemClick()
        interactor.markNotFirst()
        view.openUrl(config.openUrl)
    }

    override fun onViewCreated() {
        if (config.isEnabled) {
            // When isFirst is true, the first (promoted) section is shown. After markNotFirst runs
            // on a click, later views get the second section.
            view.updateSections(interactor.isFirst())
        } else {
            view.hideSections()
        }
    }
}
