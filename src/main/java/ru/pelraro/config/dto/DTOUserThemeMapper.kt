/*
 * Builds user theme data: each theme keeps its name and gets light and dark image lists, with
 * every image carrying its name and all four size variants.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOUserThemeMapper : DTOMapper<DTOConfiguration.Config.UserThemes, Configuration.UserThemeData> {
    override fun mapEntity(from: DTOConfiguration.Config.UserThemes): Configuration.UserThemeData {
        return Configuration.UserThemeData(
            from.isEnabled,
            from.themesData.filterIsInstance<DTOConfiguration.Config.UserThemes.ThemesData>().map { themes ->
                Configuration.Theme(
                    themes.name,
                    themes.light.images.map {
                        Configuration.ThemeImages(it.name, it.small, it.normal, it.large, it.xlarge)
                    },
                    themes.dark.images.map {
                        Configuration.ThemeImages(it.name, it.small, it.normal, it.large, it.xlarge)
                    }
                )
            }
        )
    }
}
