/*
 * Adapts the server API Analytics interface to MailAnalytics under different method names; for
 * example, badSession becomes noAuthError. Nullable arguments are passed on as null.
 */
package ru.pelraro.analytics

import ru.pelraro.serverapi.Analytics

class ServerApiAnalyticsImpl(private val analytics: MailAnalytics) : Analytics {
    override fun authCommandError(command: String?) {
        analytics.authorizedCommandCompleteError(command)
    }

    override fun badSession(type: String?, api: String?, tokenType: String?) {
        analytics.noAuthError(type, api, tokenType)
    }

    override fun refreshToken(api: String?, result: String?) {
        analytics.refreshTokenEvent(api, result)
    }
}
