/*
 * Relays caller-identification events to MailAnalytics. Each method makes exactly one call on the
 * injected instance, passes no arguments and keeps no state of its own. Methods marked override
 * fulfil CallerIdentificationAnalytics, and the rest can be called only through a
 * CallerIdentificationAnalyticsImpl reference.
 */
package ru.pelraro.analytics

import ru.pelraro.calleridentification.CallerIdentificationAnalytics

class CallerIdentificationAnalyticsImpl(private val analytics: MailAnalytics) :
        CallerIdentificationAnalytics {

    override fun onGrantedPermissionCallLog() {
        analytics.callerIdOnGrantedPermissionCallLog()
    }

    override fun onDeniedPermissionCallLog() {
        analytics.callerIdOnDeniedPermissionCallLog()
    }

    override fun onNeverAskAgainPermissionCallLog() {
        analytics.callerIdOnNeverAskAgainPermissionCallLog()
    }

    override fun onGrantedPermissionPhoneState() {
        analytics.callerIdOnGrantedPermissionPhoneState()
    }

    override fun onDeniedPermissionPhoneState() {
        analytics.callerIdOnDeniedPermissionPhoneState()
    }

    override fun onNeverAskAgainPermissionPhoneState() {
        analytics.callerIdOnNeverAskAgainPermissionPhoneState()
    }

    /**
     * This is not part of CallerIdentificationAnalytics, since Kotlin would otherwise require
     * override. The same holds for the call-flow methods below, up to onIdentificationError.
     */
    fun onDbUpdated() {
        analytics.callerIdOnDbUpdated()
    }

    /**
     * Enable and disable go to callerIdOnEnabled and callerIdOnDisabled, whose names drop the
     * CallerIdentification part.
     */
    override fun onCallerIdentificationEnabled() {
        analytics.callerIdOnEnabled()
    }

    override fun onCallerIdentificationDisabled() {
        analytics.callerIdOnDisabled()
    }

    fun onIncomingCall() {
        analytics.callerIdOnIncomingCall()
    }

    fun onCallerIdentified() {
        analytics.callerIdOnIdentified()
    }

    fun onCallerNotIdentified() {
        analytics.callerIdOnNotIdentified()
    }

    fun onCallAnswered() {
        analytics.callerIdOnCallAnswered()
    }

    fun onCallNotAnswered() {
        analytics.callerIdOnCallNotAnswered()
    }

    /**
     * This is sent as callerIdOnNotificationShown, not under a name matching this method.
     */
    fun onShowNotificationWithCallerInfo() {
        analytics.callerIdOnNotificationShown()
    }

    fun onIdentificationCanceled() {
        analytics.callerIdOnIdentificationCanceled()
    }

    fun onIdentificationError() {
        analytics.callerIdOnIdentificationError()
    }

    override fun onPhoneStatePermissionSystemDialogShown() {
        analytics.callerIdOnPhoneStatePermissionSystemDialogShown()
    }

    override fun onCallLogPermissionSystemDialogShown() {
        analytics.callerIdOnCallLogPermissionSystemDialogShown()
    }
}
