/*
 * Shows a 30-second lock after too many wrong PINs, counting down once per second on a main-looper
 * handler and then replacing itself with a new validation fragment. The lock's progress is kept in
 * the repository so it outlasts pause and recreation. lockTimeoutIndex holds one of the OVERFLOW_
 * states, lastEnteredTime holds the elapsed-realtime moment of the last save, and pinTimeoutMillis
 * holds the seconds left. onAttach clears a finished lock, onResume starts or resumes the
 * countdown from the saved state, and onPause stops the ticks and saves it. Completed PINs are
 * ignored here.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.android_utils.postDelayedUntilDetached

class ValidatePinOverflowErrorFragment : ValidatePinFragmentBase() {

    companion object {
        /**
         * Lock length in seconds, counted down by one every UPDATE_INTERVAL of 1000 ms.
         */
        const val LOCK_TIMEOUT: Long = 30L
        const val UPDATE_INTERVAL: Long = 1000L
        const val OVERFLOW_NONE: Int = 0
        const val OVERFLOW_ACTIVATED: Int = 1
        const val OVERFLOW_CLOSING: Int = 2
    }

    private fun switchToValidateFragment() {
        // CLOSING together with a zero start time makes the next onAttach reset to OVERFLOW_NONE,
        // and the CLOSING state stops the following onPause from saving the lock again.
        saveOverflowState(OVERFLOW_CLOSING)
        saveElapsedTime(0L)
        notifySetFragment(PinValidateFragmentFactory(pinRepository).createFragment())
    }

    private fun updateCountdown() {
        // Shows the count before decrementing it. Starting from 30, the screen reads 30 down to 1,
        // and the tick that finds 0, about 30 s after the start, switches back to validation.
        when (remainingSeconds > 0) {
            true -> showRemainingCount(remainingSeconds).also {
                scheduleTick()
                remainingSeconds--
            }
            false -> switchToValidateFragment()
        }
    }

    private fun enableRetry() {
        pinAccessibilityDelegate.announceErrorMessage()
    }

    private fun onLogoutClicked(view: View) {
        activityInterface?.showForgotPinDialog()
    }

    private val remainingTimeout: Long
        get() = TimeUtils.getRemainTimeout(
            lockTimeout, lockStartTime, SystemClock.elapsedRealtime()
        )

    private lateinit var errorMessage: TextView

    private var remainingSeconds: Long = 0L

    private val lockStartTime: Long
        get() = pinRepository.lastEnteredTime

    private val overflowState: Int
        get() = pinRepository.lockTimeoutIndex

    private val lockTimeout: Long
        get() = pinRepository.pinTimeoutMillis

    /**
     * Stores the remaining seconds in pinTimeoutMillis, which lockTimeout reads back as the
     * timeout passed to TimeUtils.getRemainTimeout.
     */
    private fun saveRemainingSeconds(seconds: Long) { pinRepository.pinTimeoutMillis = seconds }

    private fun saveOverflowState(state: Int) { pinRepository.lockTimeoutIndex = state }

    private fun saveElapsedTime(time: Long) { pinRepository.lastEnteredTime = time }

    private fun saveCountdown() {
        saveRemainingSeconds(remainingSeconds)
        saveElapsedTime(SystemClock.elapsedRealtime())
    }

    private val handler = Handler(Looper.getMainLooper())

    private inner class CountDownRunnable() : Runnable {
        override fun run() = updateCountdown()
    }

    private val countDownRunnable = CountDownRunnable()

    private fun scheduleTick() {
        handler.postDelayed(countDownRunnable, UPDATE_INTERVAL)
    }

    private fun cancelTick() {
        handler.removeCallbacks(countDownRunnable)
    }

    private fun setupLogoutLink(view: View) {
        view.findViewById<TextView>(R.id.logout_link).apply {
            val linkTextRaw = getString(R.string.error_pin_enter_overflow_link)
            val spannableText = SpannableString(linkTextRaw)
            spannableText.setSpan(UnderlineSpan(), 0, linkTextRaw.length, 0)
            text = spannableText
            setOnClickListener { onLogoutClicked(it) }
        }
    }

    private fun showRemainingCount(count: Long) {
        errorMessage.text =
            getString(R.string.error_pin_enter_overflow, count.toString())
        view?.let {
            // Each tick schedules another announcement of the error message two intervals, 2000
            // ms, later.
            it.postDelayedUntilDetached({ enableRetry() }, 2 * UPDATE_INTERVAL)
        }
    }

    override val fragmentTag: String = "VALIDATE_PIN_ERROR_OVERFLOW_FRAGMENT"

    override fun saveEnteredPin(outState: Bundle) = Unit

    override fun onPinComplete(pin: PinCode) = Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // No stored lock time, or a finished countdown, means this is a fresh lock.
        if (lockStartTime == 0L || overflowState == OVERFLOW_CLOSING) {
            saveOverflowState(OVERFLOW_NONE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.pin_validation_overflow_fragment,
            container,
            false
        )
        errorMessage = view.findViewById(R.id.error)
        setupLogoutLink(view)
        pinAccessibilityDelegate = PinAccessibilityDelegate(
            requireContext(), null, null, null, null,
            errorMessage,
        )
        activityInterface?.setLoadingState(true)
        return view
    }

    override fun onPause() {
        super.onPause()
        cancelTick()
        // Skipped once the countdown has finished, so leaving for the validation fragment doesn't
        // mark the lock active again.
        if (overflowState != OVERFLOW_CLOSING) {
            saveOverflowState(OVERFLOW_ACTIVATED)
            saveCountdown()
        }
    }

    override fun onResume() {
        super.onResume()
        when (overflowState) {
            OVERFLOW_NONE -> {
                remainingSeconds = LOCK_TIMEOUT
            }
            // Combines the seconds saved at pause, the elapsed-realtime of that save and the
            // current elapsed-realtime to work out what is left.
            OVERFLOW_ACTIVATED -> {
                // Continue the countdown that was interrupted by onPause
                remainingSeconds = remainingTimeout
            }
        }
        // Runs the first tick at once; if remainingSeconds is 0, it switches straight to
        // validation.
        updateCountdown()
    }
}
