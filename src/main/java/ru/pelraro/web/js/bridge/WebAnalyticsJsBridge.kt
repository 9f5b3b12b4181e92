/*
 * Declares the analytics bridge; its delegate's default event listener ignores both string
 * arguments and only logs a debug message.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Report analytics-interactions.
 */
interface WebAnalyticsJsBridge {

    /**
     * Analytics bridge implementation.
     */
    class Delegate(private val logger: Logger) : WebAnalyticsJsBridge {

        private val onWebAnalyticsEventSent: (String, String) -> Unit = { _, _ ->
            logger.debug("On web analytics event sent listener is empty")
        }
    }
}
