/*
 * Implements AppUpdateAnalytics by handing each call unchanged to MailAnalytics, which Hilt
 * injects through the constructor. Every method forwards its rule name and dialog counter exactly
 * as received, so event names and payloads are decided inside MailAnalytics.
 */
package ru.pelraro.appupdate

import ru.pelraro.analytics.MailAnalytics
import javax.inject.Inject

class AppUpdateAnalyticsImpl @Inject constructor(
    private val analytics: MailAnalytics
) : AppUpdateAnalytics {

    /**
     * Each method maps one to one onto the MailAnalytics method of the same name, so a new event
     * needs a method in the interface, here and in MailAnalytics.
     */
    override fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticAppUpdateDialogShown(ruleName, showUpdateDialogCounter)
    }

    /**
     * This is the only forward that takes no arguments, so no rule name or counter reaches
     * MailAnalytics for this event.
     */
    override fun sendAnalyticAppUpdateSuccess() {
        analytics.sendAnalyticAppUpdateSuccess()
    }

    override fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticBackgroundReinstallApp(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticClickReinstallApp(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnCancelAppUpdate(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnClickAppUpdateButton(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnInstallationAppFailure(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnInstallationAppSuccess(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnNewVersionDownloaded(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnNotNowAppUpdate(ruleName, showUpdateDialogCounter)
    }

    override fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticStartReinstallApp(ruleName, showUpdateDialogCounter)
    }
}
