/*
 * Converts the push SDK config DTO into the domain VkpnsHostSdk. It copies the init flag and the
 * background permission dialog fields, converting the show count with toInt and the day interval
 * with toLong, and compiles the analytics filter strings into regex patterns.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

class DTOVkpnsPushSdkConfigMapper : DTOMapper<DTOConfiguration.Config.VkpnsHostSdk, Configuration.VkpnsHostSdk> {
    override fun mapEntity(from: DTOConfiguration.Config.VkpnsHostSdk): Configuration.VkpnsHostSdk {
        return Configuration.VkpnsHostSdk(
            from.isInitSdk,
            mapPatterns(from.analyticsFilters),
            Configuration.VkpnsHostSdk.BackgroundPermissionDialog(
                from.askPermissionDialog.isEnabled,
                from.askPermissionDialog.helpUrl,
                from.askPermissionDialog.callbackUrlFromWebview,
                from.askPermissionDialog.maxShowCount.toInt(),
                from.askPermissionDialog.showIntervalInDays.toLong()
            )
        )
    }

    private fun mapPatterns(patterns: Collection<String>): Collection<Pattern> {
        // Each string is compiled on its own, so a bad one is logged and skipped while valid ones
        // keep their order. For example, ["a.*", "("] yields one pattern. PatternsMapper instead
        // drops the whole list.
        return patterns.mapNotNull {
            try {
                Pattern.compile(it)
            } catch (e: PatternSyntaxException) {
                LOG.e("Could not parse pattern $it")
                null
            }
        }
    }

    companion object {
        private val LOG = Log.getLog("DTOVkpnsPushSdkConfigMapper")
    }
}
