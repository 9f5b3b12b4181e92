/*
 * Wraps two PackageManager lookups so that any exception is logged and turned into an empty result
 * instead of propagating: an empty list when querying activities, null when resolving the single
 * handling component.
 */
package ru.pelraro.webcomponent.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import ru.pelraro.util.log.Log

internal object PackageManagerUtils {
    private val log = Log.getLog("PackageManagerUtils")

    @JvmStatic
    fun queryActivities(
        context: Context,
        intent: Intent,
        flags: Int
    ): List<ResolveInfo> = try {
        context.packageManager.queryIntentActivities(intent, flags)
    } catch (e: Exception) {
        log.e("Can't find any activities for intent", e)
        emptyList()
    }

    @JvmStatic
    fun resolveComponentName(
        context: Context,
        intent: Intent
    ): ComponentName? = try {
        // resolveActivity also returns null when no activity handles the intent, so callers cannot
        // tell that case from a caught exception.
        intent.resolveActivity(context.packageManager)
    } catch (e: Exception) {
        log.e("Can't resolve activity for intent", e)
        null
    }
}
