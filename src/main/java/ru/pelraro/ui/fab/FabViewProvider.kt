/*
 * Picks the Fab variant for a menu FAB from the background setting in its configuration.
 */
package ru.pelraro.ui.fab

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MenuFabConfig.Background.DEFAULT
import ru.pelraro.config.Configuration.MenuFabConfig.Background.HEXAGONAL
import ru.pelraro.config.Configuration.MenuFabConfig.Background.SQUARE
import ru.pelraro.ui.Fab

class FabViewProvider {
    fun createFab(config: Configuration.MenuFabConfig): Fab = when (config.background) {
        HEXAGONAL -> Fab.Hexagonal(config)
        SQUARE -> Fab.Square(config)
        // The DEFAULT background maps to the round variant.
        DEFAULT -> Fab.Round(config)
    }
}
