/*
 * Tracks whether the PIN has been entered and reacts to activity and foreground changes.
 */
package ru.pelraro.pin

import android.app.Activity

interface PinValidationService {
    fun onPinEntered()
    fun isPinEntered(): Boolean
    fun onActivityStarted(activity: Activity)
    fun onAppInForeground(activity: Activity)
    fun onAppInBackground()
    fun refreshNotifications(needRefreshNotifications: Boolean)
}
