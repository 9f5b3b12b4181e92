/*
 * Declares how the PIN screen is opened and how the back press is handled.
 */
package ru.pelraro.pin

import android.app.Activity

interface PinNavigator {
    fun openPinScreen(activity: Activity)
    fun handleBackPressed(activity: Activity)
}
