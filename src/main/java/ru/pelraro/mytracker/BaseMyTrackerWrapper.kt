package ru.pelraro.mytracker

import ru.pelraro.util.log.Logger

abstract class BaseMyTrackerWrapper(logger: Logger) : MyTrackerWrapper {
    private val authLogger = logger.createLogger("AuthParams")

    /**
     * Starts as the unauthorized marker until a subclass assigns a real user id.
     */
    protected var userId: String = unauthorizedValue

    protected fun trackEvent(name: String, eventParams: Map<String, String>?) {
    }

    companion object {
        @JvmStatic
        protected val userIdKey: String = "_userId"

        @JvmStatic
        protected val unauthorizedValue: String = "unauthorized"
    }
}
