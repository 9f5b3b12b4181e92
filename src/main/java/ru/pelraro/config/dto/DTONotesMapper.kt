/*
 * Converts the Notes section of the DTO configuration into a NotesConfig. mapEntity builds the
 * result in one pass, handing each nested DTO to a small private helper. URL regex lists go
 * through a single PatternsMapper built from the constructor's AnalyticsSender, which this class
 * does not otherwise keep. Universal link routing is delegated to a separate mapper. The helpers
 * keep no state between calls.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.portal.app.adapter.offlinebundle.hashrout.RestoreUrlConfig
import ru.pelraro.webcomponent.utils.LogLevel
import java.util.regex.Pattern

internal class DTONotesMapper(analyticsSender: AnalyticsSender) :
    DTOMapper<DTOConfiguration.Config.Notes, Configuration.NotesConfig> {

    /**
     * Hands regex compilation to the shared PatternsMapper, passing the DTO field name together
     * with the list.
     */
    private fun getPatternsByUrls(urls: List<String>, fieldName: String): List<Pattern> =
        patternsMapper.mapToPatterns(urls, fieldName)

    /**
     * This is the only use of analyticsSender. It is created once per mapper instance and reused
     * for every list of URL patterns.
     */
    private val patternsMapper = PatternsMapper(analyticsSender)

    override fun mapEntity(from: DTOConfiguration.Config.Notes): Configuration.NotesConfig =
        Configuration.NotesConfig(
            notesUrl = from.notesUrl,
            newNoteUrl = from.newNoteUrl,
            hosts = from.hosts,
            interceptAppHosts = from.interceptAppHosts,
            newWindowUrlsRegexps = getPatternsByUrls(from.newWindowUrlsRegexps, "newWindowUrlsRegexps"),
            bottomBarConfig = mapBottomBarConfig(from.notesBottomBarConfig),
            offlineBundleUpdateConfig = mapOfflineBundleUpdateConfig(from.notesBundleUpdate),
            offlineModeConfig = mapOfflineModeConfig(from.offlineMode),
            universalLinkRoutingConfig = UniversalLinkRoutingConfigMapper().map(from.universalLinkRoutingConfig),
            restoreUrlConfig = mapRestoreUrlConfig(from.notesRestoreUrl),
            consoleLogLevel = mapConsoleLogLevel(from),
            apiConfig = mapAPIConfig(from.apiConfig),
            fullscreenWebViewConfig = mapFullscreenWebViewConfig(from.notesFullScreenWebViewConfig)
        )

    private fun mapRestoreUrlConfig(restoreUrl: DTOConfiguration.Config.Notes.NotesRestoreUrl) = RestoreUrlConfig(
        isEnabledForApp = restoreUrl.isEnabledForApp,
        isEnabledForFullscreen = restoreUrl.isEnabledForFullscreen
    )

    private fun mapCenterButton(dto: DTOConfiguration.Config.Notes.NotesBottomBarConfig.NotesCenterButton) =
        Configuration.BottomBarConfig.CenterItem(
            action = mapCenterAction(dto.notesAction)
        )

    private fun mapCenterAction(dto: DTOConfiguration.Config.Notes.NotesBottomBarConfig.NotesCenterButton.NotesAction) =
        Configuration.BottomBarConfig.CenterItem.Action(
            type = mapActionType(dto.getType())
        )

    /**
     * Only the exact, case-sensitive string "CREATE_NOTE" is recognised. Any other value, such as
     * "create_note" or an empty string, gives a null action type.
     */
    private fun mapActionType(value: String) = when (value) {
        "CREATE_NOTE" -> {
            Configuration.BottomBarConfig.CenterItem.Action.Type.CREATE_NOTE
        }
        else -> null
    }

    private fun mapOfflineBundleUpdateConfig(dto: DTOConfiguration.Config.Notes.NotesBundleUpdate) =
        Configuration.OfflineBundleUpdateConfig(
            isEnabled = dto.isEnabled,
            isAuto = dto.isAuto,
            delay = dto.delay.toLong(),
            hostUrl = dto.hostUrl,
            manifestName = dto.manifestName,
            versions = dto.extras,
            installTestBundleByDeeplink = mapInstallTestBundleByDeeplink(dto.notesInstallTestBundleByDeeplink)
        )

    private fun mapBottomBarConfig(dto: DTOConfiguration.Config.Notes.NotesBottomBarConfig
                                   ) = Configuration.BottomBarConfig(
        centerItem = mapCenterButton(dto.notesCenterButton)
    )

    private fun mapInstallTestBundleByDeeplink(
        dto: DTOConfiguration.Config.Notes.NotesBundleUpdate.NotesInstallTestBundleByDeeplink
    ) = Configuration.InstallTestBundleByDeeplinkConfig(
        isEnabled = dto.isEnabled,
        allowedCdnHosts = dto.allowedCdnHosts.map { it.toString() },
        isAutoRestart = dto.isAutoRestart
    )

    /**
     * The parameter is the whole Notes DTO. The log level name is read from its
     * minChromeConsoleLogLevel field.
     */
    private fun mapConsoleLogLevel(consoleLogLevel: DTOConfiguration.Config.Notes): LogLevel {
        val logLevelFromName = LogLevel.fromName(consoleLogLevel.minChromeConsoleLogLevel)
        // LogLevel.fromName returns null for a name it does not match, and in that case the
        // console level falls back to ERROR.
        return logLevelFromName ?: LogLevel.ERROR
    }

    private fun mapOfflineModeConfig(dto: DTOConfiguration.Config.Notes.OfflineMode) =
        Configuration.NotesConfig.OfflineModeConfig(
            criticalUrlRegexps = getPatternsByUrls(dto.criticalUrlsRegexps, "criticalUrlRegexps")
        )

    /**
     * The three analytics collection flags are copied one-to-one, with no defaults applied here.
     */
    private fun mapAPIConfig(apiConfig: DTOConfiguration.Config.Notes.APIConfig) =
        Configuration.NotesConfig.APIConfig(
            isCollectAnalyticsRequestApiEnabled = apiConfig.isCollectAnalyticsRequestApiEnabled,
            isCollectAnalyticApiErrorsEnabled = apiConfig.isCollectAnalyticApiErrorsEnabled,
            isCollectAnalyticAuthErrorsEnabled = apiConfig.isCollectAnalyticAuthErrorsEnabled,
        )

    /**
     * Only the storage flag is carried into the fullscreen web view config.
     */
    private fun mapFullscreenWebViewConfig(dto: DTOConfiguration.Config.Notes.NotesFullScreenWebViewConfig) =
        Configuration.NotesConfig.NotesWebViewConfig(
            isStorageEnabled = dto.isStorageEnabled,
        )
}
