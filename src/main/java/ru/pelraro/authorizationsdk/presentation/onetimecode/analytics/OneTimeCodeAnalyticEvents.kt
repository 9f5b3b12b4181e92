/*
 * Callbacks for reporting one-time-code analytics events: web view open and close, flow start,
 * success, fail, error, switch to password, and shown.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode.analytics

interface OneTimeCodeAnalyticEvents {
    fun oneTimeCodeWebViewOpen()
    fun oneTimeCodeStart(resource: String)
    fun oneTimeCodeSuccess(resource: String)
    fun oneTimeCodeSwitchToPass(resource: String)
    fun oneTimeCodeFail(resource: String)
    fun oneTimeCodeError(resource: String)
    fun oneTimeCodeWebViewClose(resource: String)
    fun oneTimeCodeShown()

    companion object
}
