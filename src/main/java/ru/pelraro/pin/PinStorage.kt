package ru.pelraro.pin

import ru.pelraro.pin.check.CheckPinStatus

/**
 * Where the PIN, its lock timeout and the wrong-attempt counters are kept.
 */
interface PinStorage {
    fun checkPin(pin: PinCode): CheckPinStatus
    fun savePin(pin: PinCode): Boolean
    val timeout: String?
    fun saveTimeout(timeout: String)
    val inputsPinCode: Int
    fun setInputsPinCode(value: Int)
    val overflowTimePinCode: Long
    fun setOverflowTimePinCode(value: Long)
    val timerState: Int
    fun setTimerState(state: Int)
    val timerStopTime: Long
    fun setTimerStopTime(value: Long)
}
