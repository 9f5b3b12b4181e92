package ru.pelraro.config

import java.util.regex.Pattern
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig
import ru.pelraro.portal.app.adapter.offlinebundle.hashrout.RestoreUrlConfig
import ru.pelraro.portal.app.adapter.tabIndicator.feature.calendar.UnreadIndicatorConfig
import ru.pelraro.webcomponent.utils.LogLevel

interface Configuration {
    /**
     * Generated equals and hashCode cover every constructor property. java.util.regex.Pattern does
     * not override equals, so two configs with the fullscreen pattern lists compare equal only
     * when they hold the same Pattern instances, not merely patterns compiled from the same regex.
     */
    data class CalendarConfig(
        val shortCreateEvent: ShortCreateEvent,

        val bottomBarConfig: BottomBarConfig,

        val offlineBundleUpdateConfig: OfflineBundleUpdateConfig,

        val prefetchNetworkContentConfig: PrefetchNetworkContentConfig,

        val isSnackbarEventCreatedEnabled: Boolean,

        val isOldUrlHandlerEnabled: Boolean,

        val isOnMlNotFoundRequestEnabled: Boolean,

        val fullScreenWebViewConfig: CalendarWebViewConfig,

        val fullscreenUrlPathPattern: List<Pattern>,

        val fullscreenUrlActionParamPattern: List<Pattern>,

        val universalLinkRoutingConfig: UniversalLinkRoutingConfig,

        val restoreUrlConfig: RestoreUrlConfig,

        val consoleLogLevel: LogLevel,

        val unreadIndicatorConfig: UnreadIndicatorConfig,

        val isNetworkCheckingEnabled: Boolean
    ) {
        data class PrefetchNetworkContentConfig(
            val isEnabled: Boolean,
            /**
             * Время протухания в часах
             */
            val timeoutHours: Int,
        )

        data class ShortCreateEvent(
            val isEnabled: Boolean,
            val eventDurationMinutes: Int
        )

        data class CalendarWebViewConfig(
            val isTransparentBackgroundEnabled: Boolean,
            val isStorageEnabled: Boolean,
        )
    }
}
