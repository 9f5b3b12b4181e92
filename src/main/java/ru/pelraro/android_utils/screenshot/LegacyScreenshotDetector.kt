/*
 * Detects screenshots by watching MediaStore external images through a ContentObserver on the main
 * thread. A private lifecycle observer registers it in the activity's onCreate and unregisters it
 * in onDestroy. Each new changed URI goes to the subclass's onScreenshotDetected, which calls back
 * to notify every listener.
 */
package ru.pelraro.android_utils.screenshot

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class LegacyScreenshotDetector(
    protected val activity: ComponentActivity,
    private val analytics: ScreenshotAnalytics
) : ScreenshotDetector, DefaultLifecycleObserver {

    /**
     * A set, so adding the same listener twice notifies it once.
     */
    private val listeners = mutableSetOf<ScreenshotDetector.OnScreenshotTakeListener>()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only the most recent URI is kept, so a URI is skipped only when it repeats the previous
     * change.
     */
    private var lastScreenshotUri: Uri? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        private var registeredObserver: ContentObserver? = null

        // If the activity is already past CREATED when the observer is added, the lifecycle
        // replays this call, so registration still happens.
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            val observer = createContentObserver()
            registeredObserver = observer
            // true also delivers changes for descendant URIs, such as individual image rows.
            activity.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer,
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            registeredObserver?.let {
                activity.contentResolver.unregisterContentObserver(it)
            }
            // Listeners are dropped with the observer, so the detector cannot be reused after
            // onDestroy.
            listeners.clear()
            super.onDestroy(owner)
        }
    }

    init {
        // Registering in the constructor ties the content observer's lifetime to the activity.
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    // Skips repeated notifications for the same image.
    private fun createContentObserver(): ContentObserver = object : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)

            // A null URI is ignored.
            uri?.takeIf { it != lastScreenshotUri }?.let { notificationUri ->
                lastScreenshotUri = notificationUri
                try {
                    onScreenshotDetected(notificationUri) {
                        listeners.forEach(ScreenshotDetector.OnScreenshotTakeListener::onScreenshotTaken)
                    }
                } catch (exception: Exception) {
                    Log.e("LegacyScreenshotDetector", "exception when tried to fetch file info", exception)
                    // Query or listener failures are reported as a screenshot rather than lost.
                    analytics.recordScreenshot()
                }
            }
        }
    }

    /**
     * Implementations inspect the changed image and invoke the callback for each match.
     */
    abstract fun onScreenshotDetected(uri: Uri, onScreenshotDetect: () -> Unit)

    override fun addOnScreenshotTakeListener(observer: ScreenshotDetector.OnScreenshotTakeListener) {
        listeners.add(observer)
    }
}
