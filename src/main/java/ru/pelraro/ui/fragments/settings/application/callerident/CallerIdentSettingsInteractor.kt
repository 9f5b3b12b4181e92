/*
 * Backs the caller identification settings checkbox: turning it off goes straight to
 * disableCallerIdent, while turning it on first checks the call log and phone state permissions
 * and may ask the user for them. Enabling happens either at once, when all are already held, or
 * later from the onGranted callback of processPermissionRequest. Each permission dialog outcome is
 * reported through PermissionAnalytics, with local flags and lists shared among the callbacks so
 * that no permission is reported twice.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_PHONE_STATE
import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

/**
 * Extends the checkbox base, so the stored state changes only through super.toggle() inside
 * disableCallerIdent or enableCallerIdent.
 */
internal class CallerIdentSettingsInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val callerIdentification: CallerIdentification,
    private val permissionManager: PermissionManager,
    private val analytics: CallerIdentificationAnalytics,
    private val updatePeriod: Int
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {
    private fun disableCallerIdent() {
        super.toggle()
        callerIdentification.start()
        analytics.onCallerIdentificationDisabled()
    }

    private fun enableCallerIdent() {
        super.toggle()
        callerIdentification.setDbUpdatePeriod(updatePeriod)
        analytics.onCallerIdentificationEnabled()
    }

    private fun filterGrantedPermissions(allRequestedPermissions: List<String>): List<String> =
        allRequestedPermissions.filter { permissionManager.arePermissionsGranted(it) }

    private fun processPermissionRequest() {
        // Only permissions not yet held are requested, and only these are later checked for
        // granted reports.
        val permissionsToCheck = requiredPermissions.filterNot { permissionManager.arePermissionsGranted(it) }
        var shownRationale = false
        // Set by onDenied once it has reported the granted subset, so onNeverAskAgain does not
        // report those permissions a second time.
        var grantedPermissionAnalyticsProcessed = false
        val shownRationalePermissions = mutableListOf<String>()
        val deniedPermissions = mutableListOf<String>()
        permissionManager.requestPermissions(permissionsToCheck.toTypedArray()) {
            onShowRationale {
                shownRationale = true
                shownRationalePermissions.addAll(it.permissions)
            }
            onGranted {
                reportGrantedPermissions(permissionsToCheck)
                enableCallerIdent()
            }
            onDenied {
                deniedPermissions.addAll(it)
                PermissionAnalytics.reportShowDialog(it, analytics)
                PermissionAnalytics.reportDenied(it, analytics)
                reportGrantedPermissions(filterGrantedPermissions(permissionsToCheck))
                grantedPermissionAnalyticsProcessed = true
            }
            onNeverAskAgain { view, _ ->
                val grantedPermissions = filterGrantedPermissions(permissionsToCheck)
                if (!grantedPermissionAnalyticsProcessed) {
                    reportGrantedPermissions(grantedPermissions)
                }
                // Keeps the permissions that had a rationale but were neither denied nor granted;
                // for example, with a rationale for both, READ_PHONE_STATE denied and none
                // granted, only READ_CALL_LOG is reported as never ask again.
                shownRationalePermissions.minus(deniedPermissions).minus(grantedPermissions).also {
                    PermissionAnalytics.reportShowDialog(it, analytics)
                    PermissionAnalytics.reportNeverAskAgain(it, analytics)
                }
                // The explanatory message appears only when no rationale was shown during this
                // request.
                if (!shownRationale) {
                    view.showMessage(R.string.permission_read_phone_state_call_log_caller_id_description)
                }
            }
        }
    }

    private fun reportGrantedPermissions(grantedPermissions: List<String>) {
        PermissionAnalytics.reportShowDialog(grantedPermissions, analytics)
        PermissionAnalytics.reportGranted(grantedPermissions, analytics)
    }

    /**
     * When the box is unchecked and permissions are missing, nothing changes here; the box is
     * checked later only if onGranted runs.
     */
    override fun toggle() {
        if (isChecked()) {
            disableCallerIdent()
        } else {
            if (requiredPermissions.all { permissionManager.arePermissionsGranted(it) }) {
                enableCallerIdent()
            } else {
                processPermissionRequest()
            }
        }
    }

    companion object {
        /**
         * Both permissions must be held before caller identification is enabled.
         */
        private val requiredPermissions = listOf(READ_CALL_LOG, READ_PHONE_STATE)
    }
}
