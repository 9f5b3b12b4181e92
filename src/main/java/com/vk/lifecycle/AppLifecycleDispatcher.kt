/*
 * Turns the per-activity lifecycle callbacks of the whole application into app-level events
 * (launch, foreground, background, finishing, background start) and passes them to registered
 * observers. init registers component and activity lifecycle callbacks once. Each callback updates
 * the counts of created, started and resumed activities, keeps a weak reference to the latest
 * activity, and then notifies observers. The "unsafe" foreground flags change at once on resume
 * and pause. The plain background event is checked again one second later on the main looper, so a
 * quick pause and resume between activities is not reported as background.
 */
package com.vk.lifecycle

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.VisibleForTesting
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object AppLifecycleDispatcher {
    private val TAG: String = AppLifecycleDispatcher::class.java.simpleName
    /**
     * A copy-on-write list iterates over a snapshot, so an observer can add or remove observers
     * while an event is being dispatched without breaking the forEach loops.
     */
    internal val observers = CopyOnWriteArrayList<Observer>()
    internal var createdActivityCount = 0
    internal var resumedActivityCount = 0
    internal var startedActivityCount = 0
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    internal var isAppForeground = false

    @Volatile
    internal var isAppForegroundUnsafe = false

    @Volatile
    private var isInitialized = false

    /**
     * Weak, so holding the latest activity here does not stop a finished activity from being
     * collected.
     */
    private var lastActivityRef = WeakReference<Activity>(null)

    @Volatile
    internal var isBackgroundServiceStarted = false

    fun addObserver(observer: Observer) {
        // Duplicates are found by equality. A newly added observer then gets a replay of the
        // current state, but foreground replays only happen while the last activity is still
        // reachable.
        if (observers.find { it == observer } != null) {
            Log.w(TAG, "observer is already added!")

            return
        }
        observers.add(observer)
        val activity = lastActivityRef.get()
        if (isAppForeground && activity != null) {
            observer.onAppForeground(activity)
        }

        if (!isAppForeground && isBackgroundServiceStarted) {
            observer.onAppStartBackground()
        }

        if (isAppForegroundUnsafe && activity != null) {
            observer.onAppForegroundUnsafe(activity)
        }
    }

    /**
     * Repeated calls return early, so the callbacks are registered only once per process.
     */
    fun init(app: Application) {
        if (isInitialized) {
            return
        }

        app.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                observers.forEach {
                    it.onConfigurationChanged(newConfig)
                }
            }

            override fun onLowMemory() {
                observers.forEach {
                    it.onLowMemory()
                }
            }
        })

        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleListenerAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // True only for an activity created while the count is zero, such as a cold start
                // or a new activity after all earlier ones were destroyed. The post makes
                // onAppLaunched run after this onCreate callback returns.
                val launch = createdActivityCount == 0
                createdActivityCount++

                isBackgroundServiceStarted = false
                setActivity(activity)

                observers.forEach { it.onActivityCreated(activity) }

                if (launch) {
                    handler.post { notifyAppLaunched(savedInstanceState) }
                }
            }

            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
                observers.forEach {
                    it.onActivityStarted(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // The old flags are read before the count changes. When moving from A to B, A's
                // pause sets the count to 0 and the unsafe flag to false. B's resume sets the
                // count back to 1 and fires onAppForegroundUnsafe again. isAppForeground is still
                // true because the delayed check has not run yet, so onAppForeground is not fired.
                val wasBackground = !isAppForeground
                val wasBackgroundUnsafe = !isAppForegroundUnsafe
                resumedActivityCount++

                isAppForeground = resumedActivityCount > 0
                isAppForegroundUnsafe = resumedActivityCount > 0

                setActivity(activity)

                observers.forEach {
                    it.onActivityResumed(activity)
                }

                // Observers get the unsafe event before the regular foreground event.
                if (wasBackgroundUnsafe) {
                    Log.d(TAG, "onAppForegroundUnsafe!")
                    observers.forEach {
                        it.onAppForegroundUnsafe(activity)
                    }
                }

                if (wasBackground) {
                    Log.d(TAG, "onAppForeground!")
                    observers.forEach {
                        it.onAppForeground(activity)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                resumedActivityCount--
                observers.forEach {
                    it.onActivityPaused(activity)
                }

                // The unsafe flag follows the count at once, with no delay, so it also reports
                // background during a switch between activities.
                isAppForegroundUnsafe = resumedActivityCount > 0
                if (!isAppForegroundUnsafe) {
                    Log.d(TAG, "onAppBackgroundUnsafe!")
                    observers.forEach {
                        it.onAppBackgroundUnsafe()
                    }
                }

                // Re-check after a delay whether any activity has been resumed meanwhile.
                handler.postDelayed({
                    dispatchAppBackground()
                }, 1000)
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
                observers.forEach {
                    // The flag becomes true when the last started activity stops, that is, when
                    // the count reaches zero.
                    it.onActivityStopped(activity, startedActivityCount == 0)
                }
            }

            override fun onActivityPreDestroyed(activity: Activity) {
                super.onActivityPreDestroyed(activity)
                // A count of 1 means the activity being destroyed is the only created activity
                // left.
                if (createdActivityCount == 1) {
                    observers.forEach { it.onAppFinishing() }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                observers.forEach {
                    it.onActivityDestroyed(activity)
                }
                // The count is decremented after dispatch, so observers still see the destroyed
                // activity counted.
                createdActivityCount--

                if (createdActivityCount == 0) {
                    observers.forEach { it.onAllActivitiesDestroyed() }
                }
            }

            private fun notifyAppLaunched(savedInstanceState: Bundle?) {
                // Saved state on the first created activity marks a launch that restores previous
                // state.
                val restored = savedInstanceState != null
                Log.d(TAG, "onAppLaunched restored $restored!")
                observers.forEach { it.onAppLaunched(restored) }
            }

            // Fires only on a true-to-false change. If any activity resumed within the delay, the
            // count is above zero and nothing is sent. With several delayed checks pending, only
            // the first one that sees the change fires.
            private fun dispatchAppBackground() {
                val wasForeground = isAppForeground
                isAppForeground = resumedActivityCount > 0
                if (wasForeground && !isAppForeground) {
                    Log.d(TAG, "onAppBackground!")
                    observers.forEach {
                        it.onAppBackground()
                    }
                }
            }
        })

        isInitialized = true
    }

    fun isBackground() = !isAppForeground

    fun lastActivity() = lastActivityRef.get()

    fun onBackgroundServiceStarted() {
        // A service start counts as a background start only while no activity has been created.
        if (createdActivityCount == 0) {
            isBackgroundServiceStarted = true
            observers.forEach {
                it.onAppStartBackground()
            }
        }
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    @VisibleForTesting
    internal fun resetState() {
        observers.clear()
        resumedActivityCount = 0
        createdActivityCount = 0
        isAppForeground = false
    }

    @VisibleForTesting
    fun setActivity(activity: Activity) {
        lastActivityRef = WeakReference(activity)
    }

    /**
     * Every hook is a no-op by default, so a subclass overrides only the events it needs.
     */
    abstract class Observer {
        open fun onActivityCreated(activity: Activity) {}
        open fun onActivityDestroyed(activity: Activity) {}
        open fun onActivityPaused(activity: Activity) {}
        open fun onActivityResumed(activity: Activity) {}
        open fun onActivityStarted(activity: Activity) {}
        open fun onActivityStopped(activity: Activity, isLastActivity: Boolean) {}
        open fun onAllActivitiesDestroyed() {}
        open fun onAppBackground() {}
        open fun onAppBackgroundUnsafe() {}
        open fun onAppFinishing() {}
        open fun onAppForeground(activity: Activity) {}
        open fun onAppForegroundUnsafe(activity: Activity) {}
        open fun onAppLaunched(isRestored: Boolean) {}
        open fun onAppStartBackground() {}
        open fun onConfigurationChanged(newConfig: Configuration) {}
        open fun onLowMemory() {}
    }

    /**
     * Subclasses must handle both the background and the foreground change.
     */
    abstract class BackgroundForegroundObserver : Observer() {
        abstract override fun onAppBackground()
        abstract override fun onAppForeground(activity: Activity)
    }

    /**
     * Subclasses must handle at least the foreground change.
     */
    abstract class ForegroundObserver : Observer() {
        abstract override fun onAppForeground(activity: Activity)
    }
}
