/*
 * Turns the calendar section of the configuration DTO into Configuration.CalendarConfig. mapEntity
 * is the only public entry point. It hands each nested DTO block to a private extension function
 * that builds the matching domain object, and copies plain flags across unchanged. The two regex
 * fields go through a PatternsMapper that holds the AnalyticsSender given to the constructor, and
 * universal-link routing goes through its own mapper. Unrecognised string values become null, as
 * for the center action type, or a default, as for the console log level.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.portal.app.adapter.offlinebundle.hashrout.RestoreUrlConfig
import ru.pelraro.portal.app.adapter.tabIndicator.feature.calendar.UnreadIndicatorConfig
import ru.pelraro.webcomponent.utils.LogLevel

internal class DTOCalendarMapper(analyticsSender: AnalyticsSender) : DTOMapper<DTOConfiguration.Config.Calendar, Configuration.CalendarConfig> {
    /**
     * Built once per mapper instance and shared by both pattern fields; each call passes the DTO
     * field name as its second argument, alongside the regex value it maps.
     */
    private val patternsMapper: PatternsMapper = PatternsMapper(analyticsSender)

    /**
     * run makes every Calendar DTO property readable unqualified inside the block, so each
     * sub-block can call its extension mapper directly.
     */
    override fun mapEntity(from: DTOConfiguration.Config.Calendar): Configuration.CalendarConfig =
        from.run {
            // mapConsoleLogLevel() is the only argument passed by position among named ones, so
            // Kotlin requires it to stay in the exact slot of the constructor parameter it fills;
            // moving it breaks compilation. A new UniversalLinkRoutingConfigMapper is created on
            // every mapEntity call.
            Configuration.CalendarConfig(
                shortCreateEvent = shortCreateEvent.mapShortCreateEventConfig(),
                bottomBarConfig = calendarBottomBarConfig.mapBottomBarConfig(),
                offlineBundleUpdateConfig = calendarBundleUpdate.mapOfflineBundleUpdateConfig(),
                prefetchNetworkContentConfig = prefetchNetworkContent.mapPrefetchNetworkContentConfig(),
                isSnackbarEventCreatedEnabled = isSnackbarEventCreatedEnabled,
                isOldUrlHandlerEnabled = isOldUrlHandlerEnabled,
                isOnMlNotFoundRequestEnabled = isOnMlNotFoundRequestEnabled,
                fullScreenWebViewConfig = calendarFullScreenWebViewConfig.mapFullScreenWebViewConfig(),
                fullscreenUrlPathPattern = patternsMapper.mapToPatterns(fullscreenUrlPathRegexp, "fullscreen_url_path_regexp"),
                fullscreenUrlActionParamPattern = patternsMapper.mapToPatterns(fullscreenUrlActionParamRegexp, "fullscreen_url_action_param_regexp"),
                universalLinkRoutingConfig = UniversalLinkRoutingConfigMapper().map(universalLinkRoutingConfig),
                restoreUrlConfig = calendarRestoreUrl.mapRestoreUrlConfig(),
                mapConsoleLogLevel(),
                unreadIndicatorConfig = unreadIndicator.mapUnreadIndicatorConfig(),
                isNetworkCheckingEnabled = isNetworkCheckingEnabled
            )
        }

    /**
     * eventDurationInMinutes is converted with toInt() to fit the domain field.
     */
    private fun DTOConfiguration.Config.Calendar.ShortCreateEvent.mapShortCreateEventConfig(): Configuration.CalendarConfig.ShortCreateEvent =
        Configuration.CalendarConfig.ShortCreateEvent(
            isEnabled = isEnabled,
            eventDurationMinutes = eventDurationInMinutes.toInt()
        )

    /**
     * Matches the raw string exactly and case-sensitively: "SHORT_CREATE_EVENT" maps to its enum
     * value, while "create_event", an empty string or any other text yields null instead of
     * throwing.
     */
    private fun mapActionType(value: String): Configuration.BottomBarConfig.CenterItem.Action.Type? =
        when (value) {
            "CREATE_EVENT" -> Configuration.BottomBarConfig.CenterItem.Action.Type.CREATE_EVENT
            "SHORT_CREATE_EVENT" -> Configuration.BottomBarConfig.CenterItem.Action.Type.SHORT_CREATE_EVENT
            else -> null
        }

    /**
     * The bottom bar is built by descending bar, then center button, then action, with each level
     * wrapping the next; only the action's type string is interpreted along the way.
     */
    private fun DTOConfiguration.Config.Calendar.CalendarBottomBarConfig.mapBottomBarConfig(): Configuration.BottomBarConfig =
        Configuration.BottomBarConfig(calendarCenterButton.mapCenterButton())

    private fun DTOConfiguration.Config.Calendar.CalendarBottomBarConfig.CalendarCenterButton.mapCenterButton(): Configuration.BottomBarConfig.CenterItem =
        Configuration.BottomBarConfig.CenterItem(calendarAction.mapCenterAction())

    private fun DTOConfiguration.Config.Calendar.CalendarBottomBarConfig.CalendarCenterButton.CalendarAction.mapCenterAction(): Configuration.BottomBarConfig.CenterItem.Action =
        Configuration.BottomBarConfig.CenterItem.Action(
            type = mapActionType(type)
        )

    /**
     * Copies the offline bundle update settings, converts delay with toLong(), and nests the
     * deeplink test-bundle settings built below.
     */
    private fun DTOConfiguration.Config.Calendar.CalendarBundleUpdate.mapOfflineBundleUpdateConfig(): Configuration.OfflineBundleUpdateConfig =
        Configuration.OfflineBundleUpdateConfig(
            isEnabled = isEnabled,
            isAuto = isAuto,
            delay = delay.toLong(),
            hostUrl = hostUrl,
            manifestName = manifestName,
            versions = versions,
            installTestBundleByDeeplink = calendarInstallTestBundleByDeeplink.mapInstallTestBundleByDeeplink()
        )

    /**
     * hostUrl-style values are not checked here; allowedCdnHosts is passed through as given.
     */
    private fun DTOConfiguration.Config.Calendar.CalendarBundleUpdate.CalendarInstallTestBundleByDeeplink.mapInstallTestBundleByDeeplink(): Configuration.InstallTestBundleByDeeplinkConfig =
        Configuration.InstallTestBundleByDeeplinkConfig(
            isEnabled = isEnabled,
            allowedCdnHosts = allowedCdnHosts,
            isAutoRestart = isAutoRestart
        )

    /**
     * timeoutHours is converted with toInt() for the domain config.
     */
    private fun DTOConfiguration.Config.Calendar.PrefetchNetworkContent.mapPrefetchNetworkContentConfig(): Configuration.CalendarConfig.PrefetchNetworkContentConfig =
        Configuration.CalendarConfig.PrefetchNetworkContentConfig(
            isEnabled = isEnabled,
            timeoutHours = timeoutHours.toInt()
        )

    private fun DTOConfiguration.Config.Calendar.CalendarFullScreenWebViewConfig.mapFullScreenWebViewConfig(): Configuration.CalendarConfig.CalendarWebViewConfig =
        Configuration.CalendarConfig.CalendarWebViewConfig(
            isTransparentBackgroundEnabled = isTransparentBackgroundEnabled,
            isStorageEnabled = isStorageEnabled
        )

    /**
     * Maps the restore-URL switches for the app and fullscreen modes into RestoreUrlConfig.
     */
    private fun DTOConfiguration.Config.Calendar.CalendarRestoreUrl.mapRestoreUrlConfig(): RestoreUrlConfig =
        RestoreUrlConfig(
            isEnabledForApp = isEnabledForApp,
            isEnabledForFullscreen = isEnabledForFullscreen,
        )

    /**
     * When fromName gives null for minChromeConsoleLogLevel, for example because the name is
     * unknown or misspelled, the level falls back to ERROR.
     */
    private fun DTOConfiguration.Config.Calendar.mapConsoleLogLevel(): LogLevel =
        LogLevel.fromName(minChromeConsoleLogLevel) ?: LogLevel.ERROR

    /**
     * daysCountToMonitor is converted with toInt(); the enabled flag is copied unchanged.
     */
    private fun DTOConfiguration.Config.Calendar.UnreadIndicator.mapUnreadIndicatorConfig(): UnreadIndicatorConfig =
        UnreadIndicatorConfig(
            isEnabled = isEnabled,
            daysCountToMonitor = daysCountToMonitor.toInt()
        )
}
