/*
 * Models the ways a confirmation code is awaited as a sealed hierarchy in which every case carries
 * the moment of the request and the resend delay. canResend works the countdown out from these two
 * values and the current time, so nothing ticks or is stored per second. Every case is Parcelable
 * through @Parcelize, which is how BaseCheckPresenter keeps the current state in a Bundle. Because
 * timestamp is a constructor property, it is written to the parcel, so a restored state keeps its
 * countdown instead of restarting it.
 */
package com.vk.auth.verification.base.states

import kotlinx.parcelize.Parcelize

/**
 * The wait for a confirmation code: when it was requested (timestamp, ms) and after how long a
 * new one may be asked for (delay, ms), by way of delivery.
 */
sealed class CodeState : BaseCodeState() {

    /**
     * Epoch milliseconds; every case defaults it to the moment of construction, so a state built
     * without one starts its countdown at once.
     */
    abstract val timestamp: Long
    /**
     * Example: timestamp 1_000 with delay 60_000 gives canResend false at now 60_999 (difference
     * 59_999) and true from 61_000 on; a delay of 0 allows a resend as soon as now reaches
     * timestamp.
     */
    abstract val delay: Long

    /** Whether a new code may be requested now. */
    fun canResend(now: Long = System.currentTimeMillis()): Boolean = now - timestamp >= delay

    @Parcelize
    class SmsWait(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    @Parcelize
    class VoiceCallWait(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    @Parcelize
    class CallResetWait(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    /**
     * The caller mask has no default, so it must be passed first or by name.
     */
    @Parcelize
    class CallResetWithPhoneWait(
        val callerPhoneMask: String,
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    /**
     * CallInWait, LibverifyMobileId, CheckAccess and NotReceive do not override digitsCount and
     * keep the value BaseCodeState gives.
     */
    @Parcelize
    class CallInWait(
        val userPhoneMask: String,
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
    ) : CodeState()

    @Parcelize
    class AppWait(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    @Parcelize
    class PushWait(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    @Parcelize
    class EmailWait(
        val emailMask: String,
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
        override val digitsCount: Int = UNKNOWN_DIGITS_COUNT,
    ) : CodeState()

    @Parcelize
    class LibverifyMobileId(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
    ) : CodeState()

    @Parcelize
    class CheckAccess(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
    ) : CodeState()

    @Parcelize
    class NotReceive(
        override val timestamp: Long = System.currentTimeMillis(),
        override val delay: Long = DEFAULT_DELAY,
    ) : CodeState()

    /**
     * One minute; every case uses it unless a delay is passed.
     */
    companion object {
        /** Time before another code may be requested, ms. */
        const val DEFAULT_DELAY = 60_000L
    }
}
