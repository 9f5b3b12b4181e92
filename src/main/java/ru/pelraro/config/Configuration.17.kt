package ru.pelraro.config

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.clipboard.domain.config.ClipboardConfiguration

interface Configuration {
    /**
     * Takes a config version and returns a StateFlow that callers can collect. The parameterless
     * overload returns one Clipboard value instead.
     */
    fun getClipboard(configVersion: Long): StateFlow<Clipboard>

    fun getClipboard(): Clipboard

    fun getClipboardPlatesConfiguration(): ClipboardPlatesConfig

    fun getAwaitDelayForMenu(): Long

    fun getSuggestionsCount(): SuggestionsCountConfig

    /**
     * The result is nullable, so callers must handle a shares count that yields no dialog config.
     */
    fun getReferralConfig(sharesCount: Int): SharesDialogConfig?

    fun getRecommendationCriteria(refreshCount: Int, contactsCount: Int): RecommendationCriteriaConfig?

    fun getConditionalSubscriptions(): Map<String, ConditionalSubscription>

    fun getTextReplaceConfig(): TextReplaceConfig

    fun getToolbarIconsConfiguration(): Map<String, FilesConfigScreenElement>

    fun settings(configVersion: Long): MailConfigurationManager.Settings

    fun getAllDomains(): List<DomainsRow>

    fun getBotHelpText(): String

    fun getBotNameText(): String

    fun getDisabledFolders(): List<String>

    fun getTasksCommands() : List<BotCommand>

    fun getTasksButtonText() : String

    fun getTasksList() : List<BotTask>

    fun getFoldersSettings(configVersion: Long): FoldersSettingsVersions

    fun getFoldersSettingsMap(): Map<String, LocalFoldersSettings>

    fun getFabList(configVersion: Long): FloatingActionButtonList

    fun getFabItemsMap(): Map<String, FloatingItem>

    data class ClipboardPlatesConfig(
        val containsContentAnalyticsEnabled: Boolean,
        val expirationSeconds: Int,
        val fromMenuPlusConfig: FromMenuPlusConfig,
        val plateOnEmailsConfig: PlateOnEmailsConfig,
        val actions: ClipboardActions,
    ) {

        data class ClipboardActions(
            val createEvent: CreateEventAction,
            val createLetter: CreateLetterAction,
            val createNote: CreateNoteAction,
        ) {
            /**
             * Length limits, removal characters and regex-to-format maps are plain config data.
             * Nothing in this type checks or enforces them.
             */
            data class CreateEventAction(
                val actionId: String,
                val titleMaxLength: Int,
                val descriptionMaxLength: Int,
                val specialCharactersToRemove: List<String>,
                val dateRegexToFormat: Map<String, String>,
                val timeRegexToFormat: Map<String, String>,
            )

            data class CreateLetterAction(
                val actionId: String,
                val emailRegex: String,
                val specialCharactersToRemove: List<String>,
            )

            data class CreateNoteAction(
                val actionId: String,
                val awaitTimeoutForShowNewNote: Long,
            )
        }

        companion object {
            /**
             * Only the analytics flag and the expiration seconds carry over. The menu,
             * plate-on-emails and action settings are not part of the returned
             * ClipboardConfiguration.
             */
            fun toClipboardConfiguration(from: ClipboardPlatesConfig): ClipboardConfiguration {
                return ClipboardConfiguration(from.containsContentAnalyticsEnabled, from.expirationSeconds)
            }
        }
    }
}
