package ru.pelraro.portal.kit.utils

import android.text.TextUtils
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.util.log.Logger

/**
 * Class for sending analytics events from the SuperApp.
 */
class PortalTrackerImpl(private val logger: Logger,
                        private val analytics: Analytics,
                        private val appsOrderSender: PortalAppsOrderAnalyticsSender,
                        private val timeEvaluator: LoadAppTimeEvaluator = LoadAppTimeEvaluator()) :
        PortalTracker {
    /**
     * Names starting with "_" are appended to an app id to form the event name.
     */
    companion object {
        private const val ON_FINISH_APP_EVENT = "_onFinishAppLoading_Event"
        private const val APP_ENABLE_STATE_EVENT = "AppEnableStateSwitched_Event"
        private const val ON_CLICK_ACTION = "OnClickSuperAppItem_Action"
        private const val NOTIFY_DOT_SHOWN_ACTION = "Show_NotifyDot"
        private const val SCREEN_VIEW_EVENT = "_Screen_View"

        private const val PARAM_TIME = "time"
        private const val PARAM_SCREEN = "screen"
        private const val PARAM_ENABLED = "enabled"
        private const val PARAM_POSITION = "position"
        private const val PARAM_NOTIFY_DOT = "notifyDot"
    }

    /**
     * 0 means no loading is pending. startAppLoading sets it and trackAppLaunch resets it.
     */
    private var startTime: Long = 0

    private fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Track application launch time after start.
     *
     * @param appId - id of the target app.
     */
    override fun trackAppLaunch(appId: String) {
        // Without a prior startAppLoading nothing is sent, so each start yields at most one launch
        // event.
        if (startTime == 0L) {
            logger.info("You must call the startSuperAppLoading method to keep the start time variable")
            return
        }
        val currentTime = currentTimeMillis()
        // Elapsed milliseconds are bucketed into a string, e.g. 2350 gives "2400".
        val launchTime = timeEvaluator.formatLoadTime(currentTime - startTime)

        // Event name is prefixed with appId, e.g. "calendar" gives
        // "calendar_onFinishAppLoading_Event".
        analytics.send("$appId$ON_FINISH_APP_EVENT",
            mutableMapOf(PARAM_TIME to launchTime))

        // Reset so a repeated trackAppLaunch without a new start is ignored.
        startTime = 0
    }

    fun trackAppEnableStateChanged(appId: String, isEnabled: Boolean) {
        analytics.send(APP_ENABLE_STATE_EVENT,
            mutableMapOf(PARAM_SCREEN to appId,
                    PARAM_ENABLED to isEnabled.toString()))
    }

    /**
     * Track click on application.
     *
     * @param appId - id of the target app.
     * @param isIndicatorEnabled - true if indicator on app is enabled, false otherwise.
     * @param position - position of app in tab.
     */
    fun trackAppClick(appId: String, isIndicatorEnabled: Boolean, position: Int) {
        analytics.send(ON_CLICK_ACTION,
                mutableMapOf(PARAM_SCREEN to appId,
                        PARAM_POSITION to position.toString(),
                        PARAM_NOTIFY_DOT to isIndicatorEnabled.toString()))
    }

    /**
     * Track indicator on app is shown to user.
     *
     * @param appId - id of the target app.
     * @param position - position of app in tab.
     */
    fun trackNotifyDotShown(appId: String, position: Int) {
        analytics.send(NOTIFY_DOT_SHOWN_ACTION,
                mutableMapOf(PARAM_SCREEN to appId,
                        PARAM_POSITION to position.toString()))
    }

    /**
     * Track the screen view event.
     */
    fun trackScreenView() {
        val appId = PortalKit.currentAppId
        // TextUtils.isEmpty covers both null and "", so neither the screen view nor the order
        // check goes out without a current app.
        if (TextUtils.isEmpty(appId)) {
            logger.error("Current appID is null or empty")
            return
        }
        analytics.send(appId + SCREEN_VIEW_EVENT)
        // Every screen view also checks tab order; the sender sends only when the visible order
        // changed.
        appsOrderSender.sendOrderIfChanged()
    }

    /**
     * Start application loading.
     *
     * @param appId - id of the target app.
     */
    fun startAppLoading(appId: String) {
        val time = currentTimeMillis()
        // A second call before trackAppLaunch overwrites the earlier start time.
        startTime = time
        logger.debug("On start app loading for app with appID = $appId , start time = $time")
    }
}
