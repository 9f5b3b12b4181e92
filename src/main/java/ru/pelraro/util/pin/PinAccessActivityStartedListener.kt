/*
 * Passes each started activity straight to PinValidationService.onActivityStarted and keeps no
 * state of its own.
 */
package ru.pelraro.util.pin

import android.app.Activity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

class PinAccessActivityStartedListener(private val pinValidationService: PinValidationService) : StackedActivityLifecycleHandler.ActivityStartedListener {

    override fun onActivityStarted(activity: Activity) {
        pinValidationService.onActivityStarted(activity)
    }
}
