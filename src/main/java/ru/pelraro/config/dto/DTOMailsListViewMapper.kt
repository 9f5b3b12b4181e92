/*
 * Maps the mail list view settings: the grouping option and the two force-hide strategies are
 * strings matched to enum constants by name, and the grouping-for-others numbers and the shimmer
 * flag are wrapped in their own config objects.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.ForceAvatarsAndSnippetsStrategy
import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.config.GroupingTypeConfig
import ru.pelraro.config.MailsListViewConfig
import ru.pelraro.config.ShimmerSettings
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListViewMapper : DTOMapper<DTOConfiguration.Config.MailsListView, MailsListViewConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.MailsListView): MailsListViewConfig {
        val grouping = try {
            // Upper-casing with Locale.ROOT makes the match case-insensitive and independent of
            // the device locale, so "none" matches NONE; a name with no matching constant makes
            // valueOf throw IllegalArgumentException, which is caught below.
            GroupingTypeConfig.valueOf(from.useGrouping.uppercase(Locale.ROOT))
        } catch (ex: Exception) {
            // Any failure here leaves grouping off instead of aborting the whole mail list view
            // mapping.
            GroupingTypeConfig.NONE
        }
        return MailsListViewConfig(
            forceHideSnippetSettings = strategyOrNone(from.forceHideSnippetSettings),
            forceHideAvatarSettings = strategyOrNone(from.forceHideAvatarSettings),
            groupingType = grouping,
            isGroupingSettingDefaultValue = from.isGroupingSettingDefaultValue,
            groupingOthersConfig = GroupingOthersConfig(
                enabled = from.groupingConfigForOthers.isEnabled,
                maxMaillistItems = from.groupingConfigForOthers.maxMaillistItems,
                maxDividers = from.groupingConfigForOthers.maxDividers
            ),
            shimmerSettings = ShimmerSettings(from.isUseShimmerAsLoader)
        )
    }

    // An unknown force-hide strategy falls back to NONE as well.
    private fun strategyOrNone(name: String) = try {
        ForceAvatarsAndSnippetsStrategy.valueOf(name.uppercase(Locale.ROOT))
    } catch (ex: Exception) {
        ForceAvatarsAndSnippetsStrategy.NONE
    }
}
