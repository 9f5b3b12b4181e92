/*
 * Converts each analytics entry of the configuration DTO into a domain AccountManagerAnalytics
 * with its name and type lowercased; an empty source list yields an empty collection.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountManagerAnalyticsMapper :
    DTOMapper<DTOConfiguration.Config, Collection<Configuration.AccountManagerAnalytics>> {
    override fun mapEntity(from: DTOConfiguration.Config): Collection<Configuration.AccountManagerAnalytics> =
        from.accountManagerAnalytics.map {
            Configuration.AccountManagerAnalytics(
                it.name.lowercase(),
                it.type.lowercase(),
            )
        }
}
