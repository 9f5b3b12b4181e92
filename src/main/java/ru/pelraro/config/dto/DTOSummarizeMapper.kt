/*
 * Maps the summarize DTO to Configuration.Summarize, converting retryCount and requestTimeout with
 * toInt() and building a nested category filter.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSummarizeMapper : DTOMapper<DTOConfiguration.Config.Summarize, Configuration.Summarize> {

    override fun mapEntity(from: DTOConfiguration.Config.Summarize): Configuration.Summarize {
        return from.run {
            // isEnabled and isStreamingEnabled become enabled and streamingEnabled, and group is
            // passed as is. The filter's includeCategories and excludeCategories become Filter's
            // include and exclude without change.
            Configuration.Summarize(
                enabled = isEnabled,
                streamingEnabled = isStreamingEnabled,
                group = group,
                retryCount = retryCount.toInt(),
                requestTimeout = requestTimeout.toInt(),
                filter = Configuration.Summarize.Filter(
                    include = filter.includeCategories,
                    exclude = filter.excludeCategories
                )
            )
        }
    }
}
