/*
 * Leads the user to enable notifications. On API 33 and above it uses the runtime
 * POST_NOTIFICATIONS permission request; below that it opens a system settings screen. The
 * settings intent is built in stages: its action depends on the API level, and the new-task flag
 * is added just before launch.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings

import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.permissions.PermissionCallbacksDSL
import ru.pelraro.permissions.PermissionInteractor

internal class NotificationPermissionRequest {

    private fun requestNotificationPermissionDialog(
        permissionInteractor: PermissionInteractor,
        callbacks: PermissionCallbacksDSL.() -> Unit,
    ) {
        permissionInteractor.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS)) { callbacks() }
    }

    private fun applyAppDetailsSettings(intent: Intent, activity: Activity) {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The details screen identifies the app by a package URI rather than by an extra.
        intent.data = Uri.fromParts("package", activity.application.packageName, null)
        intent.putExtra("app_package", activity.application.packageName)
        // The uid extra is null when applicationInfo is null.
        intent.putExtra("app_uid", activity.application.applicationInfo?.uid)
    }

    private fun applyNotificationSettings(intent: Intent, activity: Activity) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.application.packageName)
    }

    fun requestNotificationPermission(
        activity: Activity,
        permissionInteractor: PermissionInteractor,
        callbacks: PermissionCallbacksDSL.() -> Unit,
    ) {
        // Runtime permission where the platform supports it, otherwise the system settings screen
        when {
            SdkUtils.isAtLeastApi33() -> requestNotificationPermissionDialog(permissionInteractor, callbacks)
            else -> openNotificationSettings(activity)
        }
    }

    fun openNotificationSettings(activity: Activity) {
        val intent = Intent()
        // The per-app notification settings action exists from API 26, so older versions fall back
        // to the general app details page.
        if (SdkUtils.isAtLeastApi26()) {
            applyNotificationSettings(intent, activity)
        } else {
            applyAppDetailsSettings(intent, activity)
        }
        // This uses integer addition, so it equals setting the flag only because a fresh Intent
        // has no flags yet.
        intent.flags += FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }
}
