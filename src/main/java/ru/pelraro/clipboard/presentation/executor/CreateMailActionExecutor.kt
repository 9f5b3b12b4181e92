/*
 * Action executor for mail creation that holds a MailFeature, a CreateMailByTextInteractor and its
 * config, and adds no members beyond the marker interface.
 */
package ru.pelraro.clipboard.presentation.executor

import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.clipboard.domain.interactor.CreateMailByTextInteractor
import ru.pelraro.portal.features.MailFeature

class CreateMailActionExecutor(
    private val feature: MailFeature,
    private val interactor: CreateMailByTextInteractor,
    private val config: CreateMailByClipboardConfig,
) : ActionExecutor {
}
