/*
 * Creates activity, broadcast and service PendingIntents, turning a SecurityException into a null
 * result and recording it. Every creation path goes through a synchronized method that increments
 * a shared call counter, counting successful calls too. A failure reports that counter to the
 * failure callback and rethrows; if no callback is set yet, the failure is stored so that setting
 * the callback later reports it.
 */
package ru.pelraro.android_utils

import android.app.ActivityOptions
import android.app.ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object PendingIntentCreator {

    @Volatile
    private var failureCallback: ((Int) -> Unit)? = null
    /**
     * Only the latest failure is kept; a second failure before a callback exists replaces the
     * first.
     */
    private var pendingFailure: Pair<SecurityException, Int>? = null
    private var callCount: Int = 0

    @JvmStatic
    fun getActivity(context: Context, requestCode: Int, intent: Intent?, flags: Int): PendingIntent? {
        return getActivityWithBackgroundStart(context, requestCode, intent, flags)
    }

    @JvmStatic
    @Synchronized
    fun getActivityWithBackgroundStart(
        context: Context,
        requestCode: Int,
        intent: Intent?,
        flags: Int,
        backgroundActivityStartAllowed: Boolean = true
    ): PendingIntent? {
        callCount++
        try {
            // On API 34+, background start permission is passed as creation options;
            // callers can opt out with the flag.
            val options = if (intent != null && SdkUtils.isAtLeastApi34() && backgroundActivityStartAllowed) {
                    ActivityOptions.makeBasic()
                        .setPendingIntentBackgroundActivityStartMode(MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                        .toBundle()
            } else null
            return PendingIntent.getActivity(context, requestCode, intent, flags, options)
        } catch (e: SecurityException) {
            recordFailure(e, callCount)
            return null
        }
    }

    @JvmStatic
    @Synchronized
    fun getBroadcast(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
        callCount++
        try {
            return PendingIntent.getBroadcast(context, requestCode, intent, flags)
        } catch (e: SecurityException) {
            recordFailure(e, callCount)
            return null
        }
    }

    @JvmStatic
    @Synchronized
    fun getService(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
        callCount++
        return try {
            PendingIntent.getService(context, requestCode, intent, flags)
        } catch (e: SecurityException) {
            recordFailure(e, callCount)
            return null
        }
    }

    /**
     * With a callback set, the exception escapes to the caller instead of yielding null, so
     * callers get null only before a callback is set.
     */
    private fun recordFailure(e: SecurityException, counter: Int) {
        val callback = failureCallback
        if (callback != null) {
            callback(counter)
            throw e
        } else {
            pendingFailure = e to counter
        }
    }

    /**
     * For example, if the third call failed with no callback set, this invokes the new callback
     * with 3 and then throws that stored exception from here.
     */
    fun setFailureCallback(callback: (Int) -> Unit) {
        failureCallback = callback
        val pendingFailure = pendingFailure
        if (pendingFailure != null) {
            callback(pendingFailure.second)
            throw pendingFailure.first
        }
    }
}
