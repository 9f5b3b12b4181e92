/*
 * Converts the dark theme DTO into DarkThemeConfig and allows the automatic mode only on API 29 or
 * later.
 */
package ru.pelraro.config.dto

import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.DarkThemeUtils

internal class DTODarkThemeConfigMapper :
    DTOMapper<DTOConfiguration.Config.DarkTheme, Configuration.DarkThemeConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.DarkTheme): Configuration.DarkThemeConfig {
        // The !! operators require isDarkThemeEnabled and isUseAltNightModeMethod to be present. A
        // missing value throws NullPointerException.
        return Configuration.DarkThemeConfig(
            isDarkThemeEnabled = from.isDarkThemeEnabled!!,
            isAutoAvailable = if (SdkUtils.isAtLeastApi29()) {
                // isAutoEnabled is read only on API 29 or later, so a null value on older devices
                // does not throw.
                from.isAutoEnabled!!
            } else {
                false
            },
            defaultState = when {
                from.defaultState == "dark" -> {
                    DarkThemeUtils.DarkThemeSetting.DARK
                }

                // Below API 29 a default of "auto" falls through to LIGHT. Any unrecognised string
                // also gives LIGHT.
                from.defaultState == "auto" && SdkUtils.isAtLeastApi29() -> {
                    DarkThemeUtils.DarkThemeSetting.AUTO
                }

                else -> {
                    DarkThemeUtils.DarkThemeSetting.LIGHT
                }
            },
            useAltNightModeMethod = from.isUseAltNightModeMethod!!,
        )
    }
}
