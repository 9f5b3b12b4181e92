/*
 * Registers an app lifecycle observer that turns foreground and background changes into session
 * start and complete statistic events. initSession hands setup to the computation executor. Setup
 * builds one stat config, which both events share, then initializes the lifecycle dispatcher and
 * adds the observer. The observer keeps a started flag so that start and complete alternate: a
 * repeated foreground does not send start again, and background or finishing sends complete only
 * after a start.
 */
package com.vk.superapp.stats

import android.app.Activity
import android.app.Application
import com.vk.core.util.DeviceIdProvider
import com.vk.lifecycle.AppLifecycleDispatcher
import com.vk.stat.sak.model.builders.SakStepEventBuilder
import com.vk.stat.sak.model.builders.SuperappStatConfig
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.SuperappConfig

/**
 * Sends start and complete events of a superapp session
 */
object SuperappSessionStat {

    /**
     * @param appContext Application context
     * @param appInfo see the [SuperappConfig.appInfo]
     */
    fun initSession(
        appContext: Application,
        appInfo: SuperappConfig.AppInfo
    ) = SuperappBrowserCore.computationExecutor.execute { setUpSession(appContext, appInfo) }

    /**
     * userId is given the UserIdProvider function itself rather than an already resolved id.
     */
    private fun setUpSession(appContext: Application, appInfo: SuperappConfig.AppInfo) {
        val sakStatConfig = SuperappStatConfig(
            sakVersion = SuperappApiCore.getSakVersion(),
            packageName = appContext.packageName,
            appId = appInfo.appId.toInt(),
            deviceId = DeviceIdProvider.getDeviceId(appContext),
            userId = UserIdProvider
        )

        with(AppLifecycleDispatcher) {
            init(appContext)
            addObserver(
                SessionLifecycleObserver(
                    onSessionStart = {
                        SakStepEventBuilder(
                            appContext,
                            SchemeStatSak.TypeSakSessionsEventItem.Step.START_SESSION,
                            sakStatConfig
                        ).buildAndSend()
                    },
                    onSessionEnd = SessionCompleteAction(appContext, sakStatConfig)
                )
            )
        }
    }

    private class SessionLifecycleObserver(
        private val onSessionStart: () -> Unit,
        private val onSessionEnd: () -> Unit
    ) : AppLifecycleDispatcher.Observer() {

        /**
         * Starts false, so the first onAppForeground sends START_SESSION. For example, the
         * sequence foreground, foreground, background sends start once and complete once.
         */
        private var sessionStarted = false

        override fun onAppForeground(activity: Activity) {
            if (!sessionStarted) {
                onSessionStart()
                sessionStarted = true
            }
        }

        override fun onAppBackground() {
            if (sessionStarted) {
                onSessionEnd()
                sessionStarted = false
            }
        }

        /**
         * Uses the same check as onAppBackground, so whichever of background or finishing comes
         * first sends complete. The other does nothing until the next foreground.
         */
        override fun onAppFinishing() {
            if (sessionStarted) {
                onSessionEnd()
                sessionStarted = false
            }
        }
    }
}
