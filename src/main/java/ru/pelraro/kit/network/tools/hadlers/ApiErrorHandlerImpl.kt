/*
 * Implements the error-handler interface by holding a config, a tagged logger and an analytics
 * wrapper, all built at construction. Each constructor argument has a default, so the class can be
 * built with no arguments.
 */
package ru.pelraro.kit.network.tools.hadlers

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.kit.network.tools.ApiAnalytics
import ru.pelraro.kit.network.tools.model.ApiKitConfig
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class ApiErrorHandlerImpl(
    private val apiConfig: ApiKitConfig = ApiKitConfig(),
    private val analytics: Analytics = EmptyAnalytics(),
    logger: Logger = EmptyLogger(),
) : ApiErrorHandler {

    /**
     * Tags the logger with the class name; this property shadows the constructor parameter of the
     * same name.
     */
    private val logger = logger.createLogger("ApiErrorHandlerImpl")
    private val apiAnalytics = ApiAnalytics(analytics)

}
