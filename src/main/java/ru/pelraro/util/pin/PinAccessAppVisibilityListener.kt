/*
 * Links app visibility to pin checks. On background it tells PinValidationService and detaches the
 * started-activity listener; on foreground it tells the service and reattaches the listener. As a
 * result, per-activity pin checks run only between a foreground event and the next background
 * event.
 */
package ru.pelraro.util.pin

import android.app.Activity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

class PinAccessAppVisibilityListener(private val pinValidationService: PinValidationService,
                                     private val handler: ActivityLifecycleHandler,
                                     private val pinAccessActivityCreatedListener: PinAccessActivityStartedListener) : StackedActivityLifecycleHandler.AppVisibilityListener {

    override fun onBackground(activity: Activity) {
        pinValidationService.onAppInBackground()
        handler.removeStartedListener(pinAccessActivityCreatedListener)
    }

    override fun onForeground(activity: Activity) {
        pinValidationService.onAppInForeground(activity)
        handler.addStartedListener(pinAccessActivityCreatedListener)
    }
}
