package ru.pelraro.kit.network.tools

import ru.pelraro.kit.analytics.Analytics

/**
 * Reports the requests that go to the portal APIs: one event when a request starts and one when it
 * succeeds, each with the host and the path called.
 */
class ApiAnalytics(analytics: Analytics) {

    private val analytics = analytics.withTag("api")

    fun requestStarted(apiHost: String, apiMethod: String) {
        analytics.send(REQUEST_STARTED, mapOf(PARAM_HOST to apiHost, PARAM_METHOD to apiMethod))
    }

    fun requestSucceeded(apiHost: String, apiMethod: String) {
        analytics.send(REQUEST_SUCCEEDED, mapOf(PARAM_HOST to apiHost, PARAM_METHOD to apiMethod))
    }

    private companion object {
        const val REQUEST_STARTED = "api_request_started"
        const val REQUEST_SUCCEEDED = "api_request_succeeded"
        const val PARAM_HOST = "host"
        const val PARAM_METHOD = "method"
    }
}
