package ru.pelraro.analytics

/**
 * Base of the loggers whose backend takes at most [maxParamsCount] params per event: the general
 * params come first, then the sensitive ones, and whatever does not fit is left out.
 */
abstract class StubRadarEventLoggerWithLimitation(private val maxParamsCount: Int) : StubRadarEventLogger() {

    abstract fun concreteLogEvent(event: String, eventParams: Map<String, String>)

    override fun logEvent(eventName: String, params: Map<String, String>) {
        logEvent(eventName, params, emptyMap())
    }

    override fun logEvent(eventName: String?, params: Map<String, String>, sensitiveParams: Map<String, String>) {
        val limited = LinkedHashMap<String, String>()
        for ((key, value) in params.entries + sensitiveParams.entries) {
            if (limited.size >= maxParamsCount && !limited.containsKey(key)) continue
            limited[key] = value
        }
        concreteLogEvent(eventName.toString(), limited)
    }
}
