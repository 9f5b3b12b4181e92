package ru.pelraro.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system screens the user is sent to when a permission is missing.
 */
object SystemNavigation {

    /**
     * The app's page in the system settings, where its permissions can be granted.
     */
    @JvmStatic
    fun navigateToSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
