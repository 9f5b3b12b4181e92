/*
 * Backs the contact-export settings checkbox: turning it on enables export through the backuper,
 * and turning it off disables it, with an analytics event each time. When the user turns it on
 * without the READ_CONTACTS permission, toggle asks for it first and enables export only in the
 * granted callback. The rationale, never-ask-again and denied callbacks share the
 * permissionGranted flag to choose between an analytics event and a message to the user. toggle
 * does not call the base toggle.
 */
package ru.pelraro.ui.fragments.settings.application.contact_export

import android.Manifest
import android.content.SharedPreferences
import com.my.mail.R
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

internal class ContactExportInteractor(
    sharedPref: SharedPreferences,
    prefKey: String,
    defaultValue: Boolean,
    private val backuper: SystemContactsBackuper,
    private val permissionManager: PermissionManager,
    private val analytics: MailAppAnalytics
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    // Set once the permission rationale has been shown during the current request
    private var permissionGranted = false

    private fun enableExport() {
        analytics.onContactExportTurnedOn()
        backuper.turnOnExport()
    }

    private fun turnOffExport() {
        analytics.onContactExportTurnedOff()
        backuper.turnOffExport()
    }

    private fun lacksContactsPermission(): Boolean =
        !permissionManager.arePermissionsGranted(Manifest.permission.READ_CONTACTS)

    override fun toggle() {
        val isTurningOn = !isChecked()
        // Only the turning-on path needs the permission, so turning off never prompts.
        if (isTurningOn && lacksContactsPermission()) {
            permissionManager.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS)) {
                // Export starts here, not before the request, so a denial leaves the backuper
                // untouched.
                onGranted {
                    enableExport()
                    analytics.contactPermissionToExportRequest(GRANTED)
                }
                onShowRationale {
                    permissionGranted = true
                }
                // If the rationale was shown earlier in this request, this only records NEVER_ASK;
                // otherwise the user sees why the permission is required. The flag is reset either
                // way, so the next request starts clean.
                onNeverAskAgain { view, _ ->
                    if (permissionGranted) {
                        analytics.contactPermissionToExportRequest(NEVER_ASK)
                    } else {
                        view.showMessage(R.string.permission_read_contact_requirement)
                    }
                    permissionGranted = false
                }
                onDenied { analytics.contactPermissionToExportRequest(DENIED) }
            }
        } else if (isTurningOn) {
            enableExport()
        } else if (!isTurningOn) {
            turnOffExport()
        }
    }

    companion object {
        private const val GRANTED = "granted"
        private const val NEVER_ASK = "never_ask"
        private const val DENIED = "denied"
    }
}
