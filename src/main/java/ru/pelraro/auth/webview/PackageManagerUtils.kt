/*
 * Looks up the activities that can handle an intent, so that a package manager failure gives an
 * empty list instead of an exception.
 */
package ru.pelraro.auth.webview

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

object PackageManagerUtils {

    @JvmStatic
    fun queryActivities(context: Context, intent: Intent, flags: Int): List<ResolveInfo> {
        return try {
            context.packageManager.queryIntentActivities(intent, flags)
        } catch (ignored: Exception) {
            emptyList()
        }
    }

}
