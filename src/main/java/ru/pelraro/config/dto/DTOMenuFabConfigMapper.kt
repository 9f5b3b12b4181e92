/*
 * Maps the floating menu button settings by converting the numeric icon and background ids from
 * the DTO into enum values and copying the label flag.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMenuFabConfigMapper : DTOMapper<DTOConfiguration.Config.Fab, Configuration.MenuFabConfig> {

    /**
     * Only id 2 selects PEN; every other id, for example 0 or 7, gives DEFAULT.
     */
    private fun mapIcon(iconId: Int): Configuration.MenuFabConfig.Icon {
        return when (iconId) {
            PEN_ICON -> Configuration.MenuFabConfig.Icon.PEN
            else -> Configuration.MenuFabConfig.Icon.DEFAULT
        }
    }

    /**
     * Id 2 gives SQUARE, id 3 gives HEXAGONAL and every other id gives DEFAULT. Icon and
     * background ids are matched separately, so the shared value 2 does not conflict.
     */
    private fun mapBackground(backgroundId: Int): Configuration.MenuFabConfig.Background {
        return when (backgroundId) {
            SQUARE_BACKGROUND -> Configuration.MenuFabConfig.Background.SQUARE
            HEXAGONAL_BACKGROUND -> Configuration.MenuFabConfig.Background.HEXAGONAL
            else -> Configuration.MenuFabConfig.Background.DEFAULT
        }
    }

    override fun mapEntity(from: DTOConfiguration.Config.Fab): Configuration.MenuFabConfig =
        Configuration.MenuFabConfig(
            icon = mapIcon(from.icon.toInt()),
            background = mapBackground(from.background.toInt()),
            showLabel = from.isShowLabel,
        )

    companion object {
        private const val PEN_ICON = 2
        private const val SQUARE_BACKGROUND = 2
        private const val HEXAGONAL_BACKGROUND = 3
    }
}
