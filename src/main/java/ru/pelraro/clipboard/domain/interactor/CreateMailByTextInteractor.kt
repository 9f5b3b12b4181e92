/*
 * Holds a CreateMailByClipboardConfig and derives a logger tagged with this class's name at
 * construction.
 */
package ru.pelraro.clipboard.domain.interactor

import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.util.log.Logger

class CreateMailByTextInteractor(
    private val config: CreateMailByClipboardConfig,
    logger: Logger
) {

    private val logger = logger.createLogger("CreateMailByTextInteractor")
}
