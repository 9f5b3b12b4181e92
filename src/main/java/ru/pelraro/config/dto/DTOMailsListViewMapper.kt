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
            // An unknown grouping value falls back to NONE. Locale.ROOT keeps upper-casing
            // independent of the device language.
            GroupingTypeConfig.valueOf(from.useGrouping.uppercase(Locale.ROOT))
        } catch (ex: Exception) {
            GroupingTypeConfig.NONE
        }
        // The two force-hide strategies have no fallback: valueOf throws on an unknown name, so
        // the whole mapping fails.
        return MailsListViewConfig(
            forceHideSnippetSettings = ForceAvatarsAndSnippetsStrategy.valueOf(from.forceHideSnippetSettings.uppercase(Locale.ROOT)),
            forceHideAvatarSettings = ForceAvatarsAndSnippetsStrategy.valueOf(from.forceHideAvatarSettings.uppercase(Locale.ROOT)),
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
}
