package ru.pelraro.config

import java.util.Date
import java.util.regex.Pattern
import ru.pelraro.logic.markdown.Condition

interface Configuration {
    /**
     * The constructor keeps the passed Date itself, not a copy, so mutating that Date afterwards
     * changes this config; equals, hashCode and toString also read the stored field, not a copy.
     */
    data class LicenseAgreementConfig(
        private val licenseAgreementDate: Date?,
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val changesHighLevelSummaryUrl: String,
        val newslettersCheckboxInitialDialog: NewslettersCheckbox,
        val newslettersAgreementUpdatedDialog: NewslettersCheckbox,
        val acceptCheckboxOnInitialDialogEnabled: Boolean,
        val acceptCheckboxOnAgreementUpdatedDialogEnabled: Boolean,
        val shouldShowRelocationMessage: Boolean) {

        // Hands out a copy so callers cannot mutate the stored date
        fun getLicenseAgreementDate(): Date? = licenseAgreementDate?.let { it.clone() as Date }

        enum class NewslettersCheckbox {
            DISABLED, ONLY_FIRST_TIME, ALWAYS
        }
    }

    interface LinksReplacementRule {
        fun getName(): String
        fun getUrl(): String
        fun getAttrsMapping(): Map<String, String>
        fun getConditions(): List<Condition>
    }
    interface MailAppDeepLink {
        fun getRulesName(): String
        fun getPattern(): Pattern
        fun getIntentAction(): String
        fun getComponent(): String
        fun getParamsMapping(): Map<String, String>
    }
    data class LocationPermissionDialog(
        val requestLocationEnabled: Boolean,
        val minRunsCount: Int,
        val daysForNextShow: Int)

    data class LoggingArchivation(
            val enabled: Boolean,
            val numberOfArchives: Int)

    data class MailViewInlineImagesResizeConfig(
            val useResize: Boolean,
            val scaleFactor: Float)

    data class MailsListAttachPreviewsConfig(
            private val enabledState: EnabledFoldersState,
            private val customFoldersIds: Set<Long>) {
        /**
         * NONE yields false through the else branch. ALL ignores customFoldersIds, while
         * CUSTOM_FOLDERS with an empty set enables previews in no folder.
         */
        fun isEnabledForFolder(folderId: Long): Boolean {
            return when (enabledState) {
                EnabledFoldersState.ALL -> true
                EnabledFoldersState.CUSTOM_FOLDERS -> customFoldersIds.contains(folderId)
                else -> false
            }
        }

        enum class EnabledFoldersState {
            NONE, ALL, CUSTOM_FOLDERS
        }
    }
}
