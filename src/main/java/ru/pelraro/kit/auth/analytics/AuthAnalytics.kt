/*
 * Reports the client-token and mail-credential authorization flows to Analytics as named events
 * with string-valued parameters. Each flow has a start event, a "_Failure" event carrying the
 * error reason code and a "_Success" event, and the client-token failure and success events also
 * record whether the refresh was forced. Every public method builds its map and passes it through
 * sendEvent, so one config flag decides whether anything is sent.
 */
package ru.pelraro.kit.auth.analytics

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.info.AuthErrorReason
import ru.pelraro.kit.auth.info.AuthKitConfig

internal class AuthAnalytics(private val analytics: Analytics, private val authConfig: AuthKitConfig) {

    /**
     * The flag is read on every call rather than once at construction, and it gates start and
     * success events as well as failures.
     */
    private fun sendEvent(eventName: String, params: Map<String, String>) {
        if (authConfig.isCollectAnalyticAuthErrorsEnabled) {
            analytics.send(eventName, params)
        }
    }

    fun onGetClientTokenByClientCreds(clientID: String) {
        sendEvent("GetClientTokenByClientCreds", hashMapOf("clientID" to clientID))
    }

    /**
     * Non-string values are flattened with toString, so forceRefresh is sent as "true" or "false"
     * and the reason as the string form of its code.
     */
    fun onGetClientTokenByClientCredsFailure(clientID: String, forceRefresh: Boolean, errorReason: AuthErrorReason) {
        sendEvent(
            "GetClientTokenByClientCreds_Failure",
            hashMapOf(
                "clientID" to clientID,
                "forceRefresh" to forceRefresh.toString(),
                "error_reason" to errorReason.code.toString()
            )
        )
    }

    fun onGetClientTokenByClientCredsSuccess(clientID: String, forceRefresh: Boolean) {
        sendEvent(
            "GetClientTokenByClientCreds_Success",
            hashMapOf(
                "clientID" to clientID,
                "forceRefresh" to forceRefresh.toString(),
            )
        )
    }

    fun onGetClientCredsByMailCreds(clientID: String) {
        sendEvent("GetClientCredsByMailCreds", hashMapOf("clientID" to clientID))
    }

    fun onGetClientCredsByMailCredsFailure(clientID: String, errorReason: AuthErrorReason) {
        sendEvent(
            "GetClientCredsByMailCreds_Failure",
            hashMapOf(
                "clientID" to clientID,
                "error_reason" to errorReason.code.toString()
            )
        )
    }

    fun onGetClientCredsByMailCredsSuccess(clientID: String) {
        sendEvent(
            "GetClientCredsByMailCreds_Success",
            hashMapOf("clientID" to clientID)
        )
    }
}
