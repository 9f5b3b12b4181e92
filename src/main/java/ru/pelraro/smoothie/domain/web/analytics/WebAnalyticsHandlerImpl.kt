/*
 * Turns a web analytics event with JSON params into a tracked event. Inside runCatchingOn with
 * Dispatchers.IO, the params string is parsed into a map, and each injected provider then adds its
 * entries in list order. The result is passed to WebAnalytics. If parsing or any provider throws,
 * the error is logged, an error event carrying only the event name is sent, and nothing is
 * tracked.
 */
package ru.pelraro.smoothie.domain.web.analytics

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

class WebAnalyticsHandlerImpl : WebAnalyticsHandler {
    @Inject
    private lateinit var analytics: Analytics

    @Inject
    private lateinit var parser: WebAnalyticsParser

    @Inject
    private lateinit var providers: List<@JvmSuppressWildcards WebAnalyticAdditionalParamsProvider>

    @Inject
    private lateinit var logger: Logger

    @Inject
    private lateinit var webAnalytics: WebAnalytics

    private suspend fun handleEvent(scope: CoroutineScope, eventName: String, eventParams: String) {
        logger.info("Handle $eventName event with $eventParams params")
        runCatchingOn(Dispatchers.IO) {
            parser
                .parse(eventParams)
                .apply {
                    // All providers write into the same map, so a provider that writes an existing
                    // key replaces the parsed or earlier value.
                    providers.forEach { it.appendParams(eventName, this) }
                }
        }.onFailure {
            logger.error("Error pars Notes web analytic event $eventName params", it)
            analytics.send("onParseWebAnalyticParamsError_Event", hashMapOf("eventName" to eventName))
        }.getOrNull()?.apply {
            webAnalytics.track(eventName, this)
        }
    }
}
