package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOSearchConfigMapper : DTOMapper<DTOConfiguration.Config.Search, Configuration.SearchConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.Search): Configuration.SearchConfig {
        // singleSearchTabs is copied into a HashSet, which drops duplicates. The arguments are
        // positional, so their order must match the SearchConfig constructor.
        return Configuration.SearchConfig(
            from.isRequestAnalyticsEnabled,
            from.isMailOfflineSearchEnabled,
            from.isSitesSearchEnabled,
            from.isForceOldMailSearch,
            HashSet(from.singleSearchTabs),
            from.isUseNewSearchIcon,
            from.isNewMailsSearchEnabled,
            from.isOrderByParamEnabled,
            from.isAnalyticsForApiEnabled
        )
    }
}
