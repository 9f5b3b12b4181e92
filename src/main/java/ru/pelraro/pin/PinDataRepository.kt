package ru.pelraro.pin

/**
 * State of the PIN screens that outlives them: wrong attempts, the lock countdown and the
 * display settings.
 */
interface PinDataRepository {
    /** Wrong PINs entered in a row. */
    var attemptCount: Int

    /** Whether the fingerprint may be used instead of the PIN. */
    val isProtectionEnabled: Boolean

    /** Elapsed-realtime moment the lock countdown was saved; positive while the PIN is locked. */
    var lastEnteredTime: Long

    /** State of the lock overflow screen. */
    var lockTimeoutIndex: Int

    /** Seconds of lock left when the countdown was saved. */
    var pinTimeoutMillis: Long

    /** Requested orientation of the PIN screens. */
    val backgroundMode: Int
}
