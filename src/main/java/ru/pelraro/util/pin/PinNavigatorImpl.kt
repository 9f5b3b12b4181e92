/*
 * Singleton navigator for pin flows: a full reset that restarts the app at the splash screen, back
 * handling that closes the task's activities, and opening of the pin entry screen.
 */
package ru.pelraro.util.pin

import android.app.Activity
import android.content.Intent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.PinNavigator
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.utils.Locator

object PinNavigatorImpl : PinNavigator {
    override fun openPinScreen(activity: Activity) {
        val dataManager = CommonDataManager.from(activity.applicationContext)
        dataManager.requestLogoutAll()
        dataManager.pinStorage.reset()
        Locator.from(activity)
            .locate(PinValidationService::class.java)
            .refreshNotifications(true)
        val intent = SplashScreenActivity.createIntent(activity)
        // CLEAR_TASK only takes effect together with NEW_TASK; with both set, the current task is
        // emptied and the splash screen starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun handleBackPressed(activity: Activity) {
        activity.finishAffinity()
    }

    fun startPinValidation(activity: Activity) {
        val intent = Intent(activity, PinValidateActivity::class.java)
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing PinValidateActivity forward instead
        // of stacking another copy on every check.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivity(intent)
    }
}
