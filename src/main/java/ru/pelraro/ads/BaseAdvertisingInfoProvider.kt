/*
 * Caches a platform advertising ID and its tracking flag, and decides when a subclass must fetch
 * them again. The constructor registers a visibility listener found through Locator. Going to
 * background clears the cached ID, and coming to foreground allows the cache to be used.
 * getAdvertisingId returns null when the service is unavailable. Otherwise it serves the cache
 * only in foreground and calls fetchAdvertisingId when the cache is empty or the app is in
 * background.
 */
package ru.pelraro.ads

import android.app.Activity
import android.content.Context

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

abstract class BaseAdvertisingInfoProvider(applicationContext: Context) : AdvertisingInfoProvider {
    /**
     * Starts true, so until the first onForeground every getAdvertisingId call fetches anew.
     */
    private val inBackground = AtomicBoolean(true)
    private val trackingEnabled = AtomicBoolean(true)
    /**
     * Null means nothing cached; subclasses fill it only through storeAdvertisingId.
     */
    private val advertisingId = AtomicReference<String?>(null)

    init {
        Locator
                .from(applicationContext)
                .locate(ActivityLifecycleHandler::class.java)
                .addListener(object : StackedActivityLifecycleHandler.AppVisibilityListener {
                    override fun onForeground(activity: Activity) {
                        inBackground.set(false)
                    }

                    override fun onBackground(activity: Activity) {
                        inBackground.set(true)
                        // Dropping the ID here forces a fresh fetch after returning to foreground,
                        // so a reset ID is picked up.
                        advertisingId.set(null)
                    }
                })
    }

    protected fun storeAdvertisingId(id: String, isTrackingEnabled: Boolean) {
        advertisingId.set(id)
        // isAdvertisingEnabled reads this flag, which stays true until a subclass first stores a
        // value.
        trackingEnabled.set(isTrackingEnabled)
    }

    protected abstract fun fetchAdvertisingId(): String?

    protected abstract fun isServiceAvailable(): Boolean

    final override fun getAdvertisingId(): String? {
        if (!isServiceAvailable()) {
            return null
        }
        val advertisingId = advertisingId
                .get()
        return if (advertisingId == null || inBackground.get()) {
            fetchAdvertisingId()
        } else {
            advertisingId
        }
    }

    final override fun isAdvertisingEnabled(): Boolean {
        return trackingEnabled.get()
    }
}
