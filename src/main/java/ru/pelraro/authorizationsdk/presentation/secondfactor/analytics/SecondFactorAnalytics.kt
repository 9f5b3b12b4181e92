/*
 * Analytics events for the second-factor screen; most take an isXmail flag with the event, while
 * screen-shown, resend and back take none.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.analytics

interface SecondFactorAnalytics {
    fun trackScreenShown()
    fun trackSendCodeClick(isXmail: Boolean)
    fun trackResendClick()
    fun trackSuccess(isXmail: Boolean)
    fun trackError(isXmail: Boolean)
    fun trackSwitchToPassword(isXmail: Boolean)
    fun trackBackClick()
    fun trackCodeEntered(isXmail: Boolean)
    fun trackLoginClick(isXmail: Boolean)

    companion object
}
