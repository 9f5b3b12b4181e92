package ru.pelraro.pin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.util.pin.PinDataRepositoryImpl

/**
 * The PIN lock after too many wrong PINs: a lock screen left with 20 seconds to go counts on from
 * those 20 seconds when the PIN screen shows again.
 */
@RunWith(RobolectricTestRunner::class)
class PinOverflowResumeTest {

    @Test
    fun pausedLockGoesOnWithTheSecondsLeft() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(AccountManager.get(app)).addAccount(Account("me@mail.example", "com.my.mail"), app.packageName)
        // what the lock screen saved as it was paused
        PinDataRepositoryImpl(app).apply {
            pinTimeoutMillis = 20
            lockTimeoutIndex = ValidatePinOverflowErrorFragment.OVERFLOW_ACTIVATED
            lastEnteredTime = SystemClock.elapsedRealtime()
        }
        val activity = Robolectric.buildActivity(PinValidateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.error_pin_enter_overflow, "20"),
            activity.findViewById<TextView>(R.id.error).text.toString())
    }
}
