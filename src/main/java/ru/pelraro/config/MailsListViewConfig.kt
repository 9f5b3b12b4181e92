/*
 * Groups the mail list view settings: snippet and avatar hiding strategies, grouping choice and
 * its default, and shimmer loading.
 */
package ru.pelraro.config

data class MailsListViewConfig(
        val forceHideSnippetSettings: ForceAvatarsAndSnippetsStrategy,
        val forceHideAvatarSettings: ForceAvatarsAndSnippetsStrategy,
        val groupingType: GroupingTypeConfig,
        val isGroupingSettingDefaultValue: Boolean,
        val groupingOthersConfig: GroupingOthersConfig,
        val shimmerSettings: ShimmerSettings
)
