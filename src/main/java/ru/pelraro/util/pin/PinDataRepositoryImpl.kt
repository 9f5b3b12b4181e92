/*
 * Backs the pin module's stored state with the pinStorage from CommonDataManager, looked up once
 * when the repository is built. The two read-only flags instead query static settings helpers on
 * each access, so they reflect the current settings.
 */
package ru.pelraro.util.pin

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class PinDataRepositoryImpl(private val applicationContext: Context) : PinDataRepository {
    private val pinStorage = CommonDataManager.from(applicationContext).pinStorage
    override var attemptCount: Int
        get() = pinStorage.inputsPinCode
        set(value) {
            pinStorage.setInputsPinCode(value)
        }
    override val isProtectionEnabled
        get() = ProtectionSettingsActivity.isFingerprintEnabled(applicationContext)
    /**
     * Property names do not match storage names: lastEnteredTime lives in overflowTimePinCode, and
     * below lockTimeoutIndex uses timerState and pinTimeoutMillis uses timerStopTime.
     */
    override var lastEnteredTime: Long
        get() = pinStorage.overflowTimePinCode
        set(value) {
            pinStorage.setOverflowTimePinCode(value)
        }
    override var lockTimeoutIndex: Int
        get() = pinStorage.timerState
        set(value) {
            pinStorage.setTimerState(value)
        }
    override var pinTimeoutMillis: Long
        get() = pinStorage.timerStopTime
        set(value) {
            pinStorage.setTimerStopTime(value)
        }
    override val backgroundMode
        get() = BaseSettingsActivity.getBackgroundMode(applicationContext)
}
