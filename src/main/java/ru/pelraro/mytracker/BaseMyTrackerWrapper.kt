package ru.pelraro.mytracker

import ru.pelraro.util.log.Logger

abstract class BaseMyTrackerWrapper(logger: Logger) : MyTrackerWrapper {
    private val authLogger = logger.createLogger("AuthParams")

    /**
     * Starts as the unauthorized marker until a subclass assigns a real user id.
     */
    protected var userId: String = unauthorizedValue

    /**
     * Logs which user id an event was sent under, for checking the auth params the tracker got.
     */
    protected fun logEventUserId(name: String, eventParams: Map<String, Any>?) {
        authLogger.d("Event $name sent with $userIdKey=${eventParams?.get(userIdKey)}")
    }

    companion object {
        @JvmStatic
        protected val userIdKey: String = "_userId"

        @JvmStatic
        protected val unauthorizedValue: String = "unauthorized"
    }
}
