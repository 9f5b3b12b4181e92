package ru.pelraro.config

import java.util.regex.Pattern

interface Configuration {

    class TaxiPlateConfig(
            val activeLocales: List<String>,
            val templateUrlOrderTaxi: String,
            val templateOrderParams: List<TemplateParam>,
            val templateUrlOpenMarket: String,
            val packageName: String,
            val templateOpenMarketParams: List<TemplateParam>
    ) {
        enum class TemplateParam {
            LATITUDE, LONGITUDE, ADDRESS
        }
    }

    data class TechStatConfig(
            val activityBundleConsiderableSize: Int,
            val fragmentBundleConsiderableSize: Int,
            val forbiddenKeys: List<Pattern>,
    ) {
        /**
         * A negative considerable size turns activity bundle tracking off; zero still counts as
         * enabled.
         */
        val isActivityBundleEnabled: Boolean
            get() = activityBundleConsiderableSize >= 0

        /**
         * Same rule as above: any value below zero disables fragment bundle tracking.
         */
        val isFragmentBundleEnabled: Boolean
            get() = fragmentBundleConsiderableSize >= 0
    }

    data class Theme(
        val name: String,
        val lightImages: List<ThemeImages>,
        val darkImages: List<ThemeImages>
    )

    data class ThemeImages(
        val name: String,
        val smallSize: String,
        val normalSize: String,
        val largeSize: String,
        val xLargeSize: String
    )

    /**
     * Modes build on each other: FUNCTIONS puts the function button on the toolbar, ALL also adds
     * pin and flag, and NOTHING shows none of them.
     */
    enum class ThreadViewActionMode {
        NOTHING, FUNCTIONS, ALL;

        fun needShowPinOnToolbar(): Boolean {
            return this == ALL
        }

        fun needShowFlagOnToolbar(): Boolean {
            return this == ALL
        }

        fun needShowFunctionOnToolbar(): Boolean {
            return (this == ALL) || (this == FUNCTIONS)
        }
    }

    data class TimeSpentTrackerConfig(
            val timerPeriod: Long,
            val skipSessionPeriod: Long,
            val launchTimeout: Long,
    )

    data class ToMyselfMetaThreadConfig(
            val isEnabledInSettings: Boolean,
            val subjectLimitInSymbols: Int,
            val subjectsMaxLines: Int
    )

    data class TotalCleanConfig(val availableFolderIds: Set<Long>)
}
