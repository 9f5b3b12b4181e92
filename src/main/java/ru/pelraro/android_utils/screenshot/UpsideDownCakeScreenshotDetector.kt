/*
 * Uses the platform screen capture callback on API 34+ and notifies all listeners through the
 * activity's lifecycle. The callback is registered in onCreate and removed in onDestroy, which
 * also clears the listeners.
 */
package ru.pelraro.android_utils.screenshot

import android.app.Activity
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class UpsideDownCakeScreenshotDetector(
    private val activity: ComponentActivity
) : ScreenshotDetector, DefaultLifecycleObserver {

    private val listeners: MutableSet<ScreenshotDetector.OnScreenshotTakeListener> = mutableSetOf()

    /**
     * Runs on the main executor given at registration.
     */
    private val captureCallback = Activity.ScreenCaptureCallback {
        listeners.forEach(ScreenshotDetector.OnScreenshotTakeListener::onScreenshotTaken)
    }

    override fun addOnScreenshotTakeListener(observer: ScreenshotDetector.OnScreenshotTakeListener) {
        // The lifecycle ignores repeat additions of the same observer, and it replays onCreate if
        // the activity is already created.
        activity.lifecycle.addObserver(this)
        listeners.add(observer)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        activity.registerScreenCaptureCallback(
            ContextCompat.getMainExecutor(activity),
            captureCallback,
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        activity.unregisterScreenCaptureCallback(captureCallback)
        // Clearing the listeners means any listener added later needs a fresh onCreate before it
        // is notified.
        listeners.clear()
        super.onDestroy(owner)
    }
}
