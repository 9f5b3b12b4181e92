/*
 * Maps the restore-auth flow DTO into RestoreAuthFlowConfig, converting its counts to Int and
 * sorting the time points.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTORestoreAuthFlowConfigMapper :
    DTOMapper<
        DTOConfiguration.Config.RestoreAuthFlowConfig,
        Configuration.RestoreAuthFlowConfig,
        > {
    override fun mapEntity(from: DTOConfiguration.Config.RestoreAuthFlowConfig): Configuration.RestoreAuthFlowConfig {
        // timePoints are sorted ascending into a new list, so [30, 5, 10] arrives as [5, 10, 30].
        return Configuration.RestoreAuthFlowConfig(
            from.minimumDelay.toInt(),
            from.timePoints.run(List<Int>::sorted),
            from.isEnabled(),
            from.isForceServiceChooser,
            from.maxShowLimit.toInt()
        )
    }
}
