/*
 * Declares the analytics events that the app update flow can report. Every event except the
 * success event carries the matching update rule's name and a dialog-shown counter.
 */
package ru.pelraro.appupdate

/**
 * AppUpdateAppModule binds this interface to AppUpdateAnalyticsImpl.
 */
interface AppUpdateAnalytics {

    fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticAppUpdateSuccess()
    fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
}
