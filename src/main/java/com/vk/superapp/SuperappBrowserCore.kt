package com.vk.superapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Process-wide state of the kit's browser and sign-in code: the app context, the executor for
 * background work and whether the app is in the background. [SuperappKit.init] sets it up.
 */
object SuperappBrowserCore {

    private var appContext: Context? = null
    private var startedActivities = 0

    /** True for the public SDK build; the host app's own build is not public. */
    var isPublic: Boolean = false
        private set

    val applicationContext: Context
        get() = checkNotNull(appContext) { "SuperappKit is not initialized" }

    var computationExecutor: Executor = Executors.newCachedThreadPool()
        private set

    val computationScheduler: Scheduler get() = Schedulers.from(computationExecutor)

    /** No activity of the app is started. */
    val isApplicationBackground: Boolean get() = startedActivities == 0

    fun init(context: Context, executor: Executor? = null, isPublic: Boolean = false) {
        val app = context.applicationContext
        if (appContext == null && app is Application) {
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStarted(activity: Activity) { startedActivities++ }
                override fun onActivityStopped(activity: Activity) { startedActivities-- }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        }
        appContext = app
        if (executor != null) computationExecutor = executor
        this.isPublic = isPublic
    }
}
