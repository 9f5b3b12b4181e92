package ru.pelraro.setup

import android.os.Handler
import android.os.Looper
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.analytics.NotificationAnalyticsSender
import ru.pelraro.pin.PinValidationService
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.pin.PinAccessActivityStartedListener
import ru.pelraro.util.pin.PinAccessAppVisibilityListener
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler
import ru.pelraro.utils.lifecycle.SynchronizedStackedActivityLifecycleHandler

internal class SetUpLifecycleCallbacks : SetUpService<ActivityLifecycleHandler>(ActivityLifecycleHandler::class.java) {

    private val log = Log.getLog("SetUpLifecycleCallbacks")

    override fun onCreateServiceImpl(app: MailApplication): ActivityLifecycleHandler =
        SynchronizedStackedActivityLifecycleHandler().apply {
            val pinManager = Locator.from(app).locate(PinValidationService::class.java)
            // Captures this setup object so the posted check can reach its private log.
            val onCreateServiceImpl = this@SetUpLifecycleCallbacks
            // Posted to the main looper, not run inline: the check creates the data manager, which
            // locates this handler. It does not wait for the data manager's init, which a start
            // through another screen than the launcher runs late or not at all.
            Handler(Looper.getMainLooper()).post {
                disablePinAndRefreshNotifications(app, onCreateServiceImpl, pinManager)
            }
            pinManager.let {
                addListener(
                    PinAccessAppVisibilityListener(
                        it,
                        this,
                        PinAccessActivityStartedListener(it)
                    )
                )
            }
            addListener(NotificationAnalyticsSender())
            // Registered after all listeners are attached, so the first activity callback already
            // reaches them.
            app.registerActivityLifecycleCallbacks(this)
        }


    private fun disablePinAndRefreshNotifications(
        app: MailApplication,
        callbacks: SetUpLifecycleCallbacks,
        pinManager: PinValidationService
    ) {
        // Notifications are refreshed only when PIN is off; the config flag is passed straight
        // through as the refresh argument.
        if (!ProtectionSettingsActivity.isPinEnabled(app)) {
            val needRefreshNotifications = ConfigurationRepository.from(app)
                .configuration.isRefreshNotificationsOnStartEnabled
            callbacks.log.d(
                "PIN_CODE_GG",
                "disablePin, needRefreshNotifications: $needRefreshNotifications"
            )
            pinManager.refreshNotifications(needRefreshNotifications)
        }
    }
}
