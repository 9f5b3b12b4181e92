/*
 * Opens the system details settings screen for the calling app, identified by a package URI built
 * from its package name. It starts the intent only if an activity resolves it, so nothing launches
 * otherwise.
 */
package ru.pelraro.search.common.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class ExternalNavigationHelper {

    private fun Context.startIfResolvable(intent: Intent) {
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
        }

        activity.startIfResolvable(intent)
    }

    companion object
}
