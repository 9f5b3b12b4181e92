/*
 * Maps the call-in registration settings into CallInRegistrationConfig. The second-button flag,
 * timeout delta and retry count are copied directly, while the fallback flow name is parsed into
 * the FallbackCallFlow enum, with CAPTURE used whenever that parse fails.
 */
package ru.pelraro.config.dto

import java.util.Locale

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

/**
 * @see Configuration.CallInRegistrationConfig
 */
class DTOCallInRegistrationSettingsMapper :
    DTOMapper<DTOConfiguration.Config.CallinRegistrationSettings, Configuration.CallInRegistrationConfig> {
    private val log = Log.getLog("DTOCallInRegistrationSettingsMapper")
    override fun mapEntity(from: DTOConfiguration.Config.CallinRegistrationSettings) = Configuration.CallInRegistrationConfig(
        isSecondBtnOnScreenEnabled = from.isSecondBtnOnScreenEnabled,
        timeoutDelta = from.secondBtnTimeoutDelta,
        numberOfRetry = from.numberOfChangingPhone,
        secondBtnFallback = try {
            // The name is uppercased with Locale.ROOT, so "capture" matches CAPTURE whatever the
            // device locale. A name with no matching constant makes valueOf throw.
            Configuration.FallbackCallFlow.valueOf(from.secondBtnOnScreenFlow.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            log.e("Parsing callin fallback config failed!", e.localizedMessage)
            // Any exception, not only an unknown name, is logged and replaced by CAPTURE, so a bad
            // value never aborts the whole mapping.
            Configuration.FallbackCallFlow.CAPTURE
        }
    )
}
