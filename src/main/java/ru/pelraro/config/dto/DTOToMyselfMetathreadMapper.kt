/*
 * Takes the root config DTO rather than a section, reads its nested to-myself meta-thread part,
 * and converts the subject symbol and line limits to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOToMyselfMetathreadMapper : DTOMapper<DTOConfiguration.Config, Configuration.ToMyselfMetaThreadConfig> {
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.ToMyselfMetaThreadConfig =
        with(from.toMyselfMetaThreadConfig) {
            Configuration.ToMyselfMetaThreadConfig(
                isEnabledInSettings,
                subjectLimitInSymbols.toInt(),
                subjectsMaxLines.toInt()
            )
        }
}
