/*
 * Copies the three empty-state flags from the DTO into Configuration.EmptyStateConfig without
 * changing them.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOEmptyStateConfigMapper :
    DTOMapper<DTOConfiguration.Config.EmptyState, Configuration.EmptyStateConfig> {

    /**
     * The DTO field names and values pass through unchanged.
     */
    override fun mapEntity(from: DTOConfiguration.Config.EmptyState): Configuration.EmptyStateConfig =
        Configuration.EmptyStateConfig(
            isUseAnimatedEmptyStates = from.isUseAnimatedEmptyStates,
            isPulseFeedEnabled = from.isPulseFeedEnabled,
            isPulseFeedCheckboxInSettingsVisible = from.isPulseFeedCheckboxInSettingsVisible,
        )
}
