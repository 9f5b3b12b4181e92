/*
 * Copies the tech-stat bundle size limits as Int and compiles each forbidden bundle key string
 * into a regex Pattern.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOTechStatConfigMapper : DTOMapper<DTOConfiguration.Config.TechStats, Configuration.TechStatConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.TechStats) = Configuration.TechStatConfig(
        from.activityBundleConsiderableSize.toInt(),
        from.fragmentBundleConsiderableSize.toInt(),
        from.forbiddenBundleKeys.map(Pattern::compile)
    )
}
