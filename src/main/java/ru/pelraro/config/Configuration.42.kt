package ru.pelraro.config

interface Configuration {

    enum class ImageVariant {
        GREEN,
        ORANGE
    }


    /**
     * The tabs are held in a Set, so repeated tab names collapse to one.
     */
    data class SearchConfig(
            val isRequestAnalyticsEnabled: Boolean,
            val isMailOfflineSearchEnabled: Boolean,
            val isSitesSearchEnabled: Boolean,
            val isForceOldMailSearch: Boolean,
            val singleSearchTabs: Set<String>,
            val isUseNewSearchIcon: Boolean,
            val isNewMailsSearchEnabled: Boolean,
            val isOrderByParamEnabled: Boolean,
            val isAnalyticsForApiEnabled: Boolean
    )

    data class SecureViewerConfig(
            val isPlateEnabled: Boolean,
            val isForcedInSpam: Boolean
    )

    data class SecurityCheckupConfig(
            val isPromoEnabled: Boolean,
            val daysAfterReg: Int,
            val showPeriodDays: Int,
            val helperAwaitTimeoutMs: Int,
            val image: ImageVariant
    )

    enum class SendSegmentType {
        FULL,
        SHORT,
        NONE
    }

    data class SenderKarmaSettings(
            val timePeriodInDays: Int,
            val recognizableDeleteAmount: Int
        )

    /**
     * A plain class, not a data class: two items with equal category and option still compare
     * unequal.
     */
    class SettingsItem(
            val category: String,
            val option: String
    )

}
