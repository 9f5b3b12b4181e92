package ru.pelraro.config

interface Configuration {

    interface AdConfig {
        /**
         * Data class equality needs every field to match, including locales in the same order.
         */
        data class DialogOnCloseConfig(
            val enabled: Boolean,
            val title: String,
            val message: String,
            val actionUrl: String,
            val actionButtonText: String,
            val closeButtonText: String,
            val timeout: Int,
            val locales: List<String>,
        )

        data class Multiformat(
            val computeDescriptionLinesAmount: Boolean,
            val imageMaxWidthProportion: Float,
            val useFallbackForMultiFallback: Boolean,
            val requireIconForNativeHolder: Boolean,
            val forceNativeMode: ForceNativeMode,
        ) {
            /**
             * Reordering these constants changes their ordinal values and compareTo results.
             */
            enum class ForceNativeMode {
                OFF,
                ICON_ONLY,
                ICON_OR_IMAGE,
            }
        }

        /**
         * Sets collapse duplicate names, and two configs compare equal regardless of the order the
         * names were added.
         */
        data class FolderFilterConfig(
            val noAdsFolders: Set<String>,
            val noBlacklistAdsFolders: Set<String>,
            val blacklistedTypes: Set<String>
        )

        data class LeadFormConfig(
            val autofillEnabled: Boolean,
            val forceOldAndroidSupport: Boolean,
            val hosts: List<String>
        )
    }
}
