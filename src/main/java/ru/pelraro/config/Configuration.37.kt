package ru.pelraro.config

interface Configuration {

    data class ActivatableSettingsElement(val section: String, val element: String)

    /**
     * Not a data class, so equality compares instances, not fields.
     */
    class SettingsItem(val category: String, val option: String)

    data class PrefetcherDelayConfig(private val defaultDelayInMs: Long, private val customFolderDelays: Map<Long, Long>) {
        /**
         * Folders without an entry fall back to the default delay, e.g. a default of 1000 with {5
         * to 200} gives 200 for folder 5 and 1000 for folder 7.
         */
        fun getDelayForFolder(folderId: Long): Long = customFolderDelays.getOrElse(folderId) { defaultDelayInMs }
    }

    data class PromoFeatureConfig(val name: String,
                                  val location: Location,
                                  val promotedViewId: String,
                                  val promoTextDynamicStringKey: String,
                                  val iconUrl: String,
                                  val isArrowEnabled: Boolean,
                                  val conditions: List<ru.pelraro.logic.markdown.Condition>
    ) {
        enum class Location {
            MAILVIEW_FRAGMENT;

            companion object {
                /**
                 * Matching ignores case; an unknown name gives null rather than throwing, unlike
                 * valueOf.
                 */
                fun findByName(name: String): Location? {
                    return Location.values().firstOrNull { it.name.equals(name, true) }
                }
            }
        }
    }

    data class PromoHighlightInfo(val featureName: String, private val shouldHighlightSettingsButton: Boolean,
                                  private val shouldHighlightToolbarCounter: Boolean, val settingsItem: SettingsItem?,
                                  private val shouldScrollToItem: Boolean) {

        fun shouldHighlightSettingsButton(): Boolean = shouldHighlightSettingsButton

        fun shouldHighlightToolbarCounter(): Boolean = shouldHighlightToolbarCounter

        fun shouldScrollToItem(): Boolean = shouldScrollToItem
    }
}
