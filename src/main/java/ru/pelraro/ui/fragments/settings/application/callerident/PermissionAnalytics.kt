/*
 * Turns the results of Android runtime permission requests into caller-identification analytics
 * events. A lazily built map links each supported permission string to four event callbacks. Each
 * report method goes through the given permission list and fires the matching callback for each
 * entry. Permissions that are not in the map are skipped without any event. The analytics object
 * is passed in on every call rather than stored.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest
import ru.pelraro.calleridentification.CallerIdentificationAnalytics

object PermissionAnalytics {

    /**
     * Built on first use and keyed by the platform permission string, so only READ_PHONE_STATE and
     * READ_CALL_LOG produce events.
     */
    private val callbacks by lazy {
        mapOf(
            Manifest.permission.READ_PHONE_STATE to PermissionAnalyticsCallback(
                { analytics -> analytics.onPhoneStatePermissionSystemDialogShown() },
                { analytics -> analytics.onGrantedPermissionPhoneState() },
                { analytics -> analytics.onDeniedPermissionPhoneState() },
                { analytics -> analytics.onNeverAskAgainPermissionPhoneState() }
            ),
            Manifest.permission.READ_CALL_LOG to PermissionAnalyticsCallback(
                { analytics -> analytics.onCallLogPermissionSystemDialogShown() },
                { analytics -> analytics.onGrantedPermissionCallLog() },
                { analytics -> analytics.onDeniedPermissionCallLog() },
                { analytics -> analytics.onNeverAskAgainPermissionCallLog() }
            )
        )
    }

    fun reportShowDialog(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        for (permission in permissions) {
            // An empty list fires nothing, and a duplicate fires once per occurrence; for example,
            // [READ_CALL_LOG, CAMERA] calls only onCallLogPermissionSystemDialogShown.
            callbacks[permission]?.onShowDialog?.invoke(analytics)
        }
    }

    fun reportGranted(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        for (permission in permissions) {
            callbacks[permission]?.onGranted?.invoke(analytics)
        }
    }

    fun reportDenied(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        for (permission in permissions) {
            callbacks[permission]?.onDenied?.invoke(analytics)
        }
    }

    fun reportNeverAskAgain(permissions: List<String>, analytics: CallerIdentificationAnalytics) {
        for (permission in permissions) {
            callbacks[permission]?.onNeverAskAgain?.invoke(analytics)
        }
    }

    /**
     * The map builds these positionally, so its lambda order must match this property order.
     */
    private class PermissionAnalyticsCallback(
        val onShowDialog: (CallerIdentificationAnalytics) -> Unit,
        val onGranted: (CallerIdentificationAnalytics) -> Unit,
        val onDenied: (CallerIdentificationAnalytics) -> Unit,
        val onNeverAskAgain: (CallerIdentificationAnalytics) -> Unit
    )

}
