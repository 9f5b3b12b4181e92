/*
 * Maps the call-UI registration settings into CallUIRegistrationConfig. It copies the
 * second-button flag and parses the fallback flow name into FallbackCallFlow, falling back to
 * CAPTURE on failure in the same way as the call-in mapper.
 */
package ru.pelraro.config.dto

import java.util.Locale

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

/**
 * @see Configuration.CallUIRegistrationConfig
 */
class DTOCallUIRegistrationSettingsMapper :
    DTOMapper<DTOConfiguration.Config.CalluiRegistrationSettings, Configuration.CallUIRegistrationConfig> {
    private val log = Log.getLog("DTOCallUIRegistrationSettingsMapper")
    override fun mapEntity(from: DTOConfiguration.Config.CalluiRegistrationSettings) = Configuration.CallUIRegistrationConfig(
        isSecondBtnOnScreenEnabled = from.isSecondBtnOnScreenEnabled,
        secondBtnFallback = try {
            // The name is uppercased with Locale.ROOT before valueOf, so matching ignores case and
            // device locale. Any exception from this block is logged below and answered with
            // CAPTURE.
            Configuration.FallbackCallFlow.valueOf(from.secondBtnOnScreenFlow.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            log.e("Parsing callUI fallback config failed!", e.localizedMessage)
            Configuration.FallbackCallFlow.CAPTURE
        }
    )
}
