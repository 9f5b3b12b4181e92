/*
 * Sink through which the SDK reports login and account events to the host app.
 */
package ru.pelraro.authorizesdk.external.analytics

interface AuthAnalyticsSdk {
    fun loginSelectService(serviceName: String)
    fun createMailAcc()
    fun openGoogleAuth()
    fun onAnalyticEvent(eventName: String, params: Map<String, String>)
}
