/*
 * Folds raw configurations of several types into one DTOConfiguration by merging them, one at a
 * time, into a fresh DTOConfigurationImpl.
 */
package ru.pelraro.config

import android.util.Pair
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mailapp.DTOConfigurationImpl

object ConfigurationMerger {

    @JvmStatic
    @JvmOverloads
    fun mergeConfigurations(
        configurations: List<Pair<ConfigurationType, DTORawConfiguration>>,
        etalonConfiguration: DTOConfiguration? = null
    ): DTOConfiguration {
        val config = DTOConfigurationImpl()

        // Entries with no config are dropped, and the rest are sorted ascending by their type's
        // priority. With priorities 2 and 1, the priority 1 config merges first, and equal
        // priorities keep their input order. A given etalon is appended, so it merges last.
        val sortedConfigList = configurations
            .filter { rawConfig -> rawConfig.second?.config != null }
            .sortedBy { rawConfig -> rawConfig.first.priority }
            .map { rawConfig -> rawConfig.second.config }
            .run {
                etalonConfiguration?.let { etalon ->
                    plus(etalon)
                } ?: this
            }

        sortedConfigList.forEach { DTOConfig -> config.merge(DTOConfig) }

        return config
    }
}
