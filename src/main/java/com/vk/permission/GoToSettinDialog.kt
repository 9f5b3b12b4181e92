/*
 * Builds an alert whose message lists each permission on its own line by its system label. The
 * positive button runs the settings action, and both the negative button and cancelling the dialog
 * by back press or an outside touch run the cancel action.
 */
package com.vk.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog

/**
 * Tells which permissions are still denied and offers to open the app settings
 * ([onGoToSettings]); cancelling runs [onCancel].
 */
class GoToSettinDialog(
    context: Context,
    permissions: List<String>,
    onGoToSettings: () -> Unit,
    onCancel: () -> Unit,
) : AlertDialog(context) {
    init {
        val names = permissions.map { permissionLabel(context, it) }
        setMessage(names.joinToString("\n"))
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onGoToSettings() }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> onCancel() }
        setOnCancelListener { onCancel() }
    }

    private companion object {
        fun permissionLabel(context: Context, permission: String): CharSequence = try {
            context.packageManager.getPermissionInfo(permission, 0).loadLabel(context.packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            // A permission the package manager does not know falls back to the part after the last
            // dot, e.g. android.permission.CAMERA shows as CAMERA.
            permission.substringAfterLast('.')
        }
    }
}
