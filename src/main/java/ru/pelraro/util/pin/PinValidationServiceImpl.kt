/*
 * Tracks whether the pin counts as entered, and starts the pin screen for non-exempt activities
 * when it does not. The visibility listener drives it: on background it saves an elapsed-time
 * stamp to default shared preferences and schedules expiry by the stored PinExpiredTimeout; on
 * foreground it compares the current time against that stamp. While the pin is entered, a periodic
 * timer keeps the stamp fresh.
 */
package ru.pelraro.util.pin

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit
import com.my.mail.R
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.pin.PinValidationService
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.writemail.MailToMySelfActivity
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.util.push.router.RedirectActivity
import ru.pelraro.utils.TimeUtils

class PinValidationServiceImpl(val context: Context) : PinValidationService {

    /**
     * Written from timer threads as well as from the callers' thread, so volatile lets every
     * reader see the latest value.
     */
    @Volatile
    private var isPinEntered = false
    /**
     * checkTimer refreshes the stored stamp while the pin is entered, and expiryTimer clears the
     * pin after backgrounding; both are torn down together in cancelTimers.
     */
    private var checkTimer: Timer? = null
    private var expiryTimer: Timer? = null
    private var time = TimeUtils.Time()

    private fun cancelTimers() {
        checkTimer?.cancel()
        checkTimer = null
        expiryTimer?.cancel()
        expiryTimer = null
    }

    private fun enforcePinForActivity(activity: Activity) {
        // The two negations cancel, so any activity in EXEMPT_ACTIVITIES returns here and never
        // triggers the pin screen.
        if (!EXEMPT_ACTIVITIES.contains(activity::class).not()) {
            return
        }
        if (!isPinEntered) {
            PinNavigatorImpl.startPinValidation(activity)
        }
    }

    // Keeps the stored last entered time current while the pin is entered
    private fun schedulePinCheck() {
        // Cancelling first keeps at most one checkTimer running and drops any pending expiry once
        // the pin is entered again.
        cancelTimers()
        checkTimer = Timer().apply {
            // Fires at once and then every 30000 ms, writing the same preference key that
            // getLastEnteredTime reads, until cancelTimers stops it.
            schedule(object : TimerTask() {
                override fun run() {
                    setLastForegroundTime(context, time.getElapsedRealtime())
                }

            }, 0, 30000L)
        }
    }

    override fun isPinEntered(): Boolean = isPinEntered

    override fun onActivityStarted(activity: Activity) {
        enforcePinForActivity(activity)
    }

    override fun onAppInBackground() {
        cancelTimers()
        // Nothing is recorded or scheduled when the pin is not entered; the stamp written here is
        // what onAppInForeground later measures against.
        if (isPinEntered) {
            setLastForegroundTime(context, time.getElapsedRealtime())
            expiryTimer = Timer()
            val timeout = getStoredTimeout(context)
            if (timeout == null) {
                return
            }
            if (timeout == PinExpiredTimeout.IMMEDIATELY) {
                isPinEntered = false
                refreshNotification()
            } else {
                // Clears the flag on the timer thread after timeout.timeout milliseconds, for
                // example 300000 for MIN5.
                expiryTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        isPinEntered = false
                        refreshNotification()
                    }
                }, timeout.timeout)
            }
        }
    }

    override fun onAppInForeground(activity: Activity) {
        val timeout = getStoredTimeout(context)
        if (timeout == null) {
            return
        }
        if (timeout == PinExpiredTimeout.IMMEDIATELY) {
            isPinEntered = false
            enforcePinForActivity(activity)
            return
        }
        // Example with MIN1 and a stored time of 100000: at 130000 the pin counts as entered and
        // the checks restart; at exactly 160000 neither branch changes state; at 200000, or at any
        // time below 100000, the pin is cleared and the pin screen is enforced.
        val lastTimestamp = getLastEnteredTime(context)
        val currentTimestamp = time.getElapsedRealtime()
        if (currentTimestamp >= lastTimestamp && currentTimestamp <= lastTimestamp + timeout.timeout) {
            if (currentTimestamp < lastTimestamp + timeout.timeout) {
                onPinEntered()
            }
        } else {
            isPinEntered = false
            enforcePinForActivity(activity)
        }
    }

    private fun refreshNotification() {
        NotificationHandler.from(context).refreshNotification()
    }

    override fun onPinEntered() {
        isPinEntered = true
        refreshNotification()
        schedulePinCheck()
    }

    override fun refreshNotifications(needRefreshNotifications: Boolean) {
        // Unlike onPinEntered, this marks the pin as entered but stops both timers and starts no
        // periodic check.
        isPinEntered = true
        if (needRefreshNotifications) {
            refreshNotification()
        }
        cancelTimers()
    }

    fun setTime(time: TimeUtils.Time) {
        this.time = time
    }

    /**
     * Constants are stored by name and parsed with valueOf, so renaming one makes an already
     * stored name throw IllegalArgumentException; timeout is in milliseconds.
     */
    enum class PinExpiredTimeout(
            private val mStringId: Int,
            val timeout: Long
    ) {
        IMMEDIATELY(R.string.lock_immediately, 0),
        MIN1(R.string.lock_1min, 60 * 1000),
        MIN5(R.string.lock_5min, 5 * 60 * 1000),
        MIN15(R.string.lock_15min, 15 * 60 * 1000),
        MIN30(R.string.lock_30min, 30 * 60 * 1000);
        fun getSummary(context: Context) = context.getString(R.string.pin_lock_timeout_summary,
                context.getString(mStringId).lowercase(Locale.getDefault()))
    }

    companion object {
        // Activities that never bring up the pin screen
        private val EXEMPT_ACTIVITIES = setOf(PinValidateActivity::class, ClearTaskActivity::class,
                SplashScreenActivity::class, RedirectActivity::class, MailToMySelfActivity::class)

        @JvmStatic
        fun setLastForegroundTime(context: Context?, lastBackgroundTime: Long) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences.edit {
                putLong("app_protection_pin_last_entered_time", lastBackgroundTime)
            }
        }

        fun getLastEnteredTime(context: Context) = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong("app_protection_pin_last_entered_time", -99)

        @JvmStatic
        fun getStoredTimeout(context: Context, timeoutIfNotFound: PinExpiredTimeout? = null): PinExpiredTimeout? {
            // Reads the stored constant name from pinStorage; when none is stored, it returns the
            // given fallback, which is null by default.
            return CommonDataManager.from(context)
                    .pinStorage.timeout?.let { PinExpiredTimeout.valueOf(it) } ?: timeoutIfNotFound
        }
    }
}
