/*
 * Groups the interfaces that name configuration sections, so that other code can type a section by
 * them.
 */
package ru.pelraro.portal.kit.config

import ru.pelraro.kit.routing.UniversalLinkRoutingConfig

/**
 * The nested interfaces serve as types; only CalendarConfiguration declares a member.
 */
@SuppressWarnings("TooManyFunctions")
interface PortalMailAppConfiguration {
    /**
     * CalendarConfigFactory.createCalendarConfig takes this as a parameter but reads nothing from
     * it.
     */
    interface GeneralConfiguration
    interface CloudConfiguration
    interface MLPlateConfig
    interface WalletConfiguration
    interface MarusiaConfiguration
    interface CalendarConfiguration {
        /**
         * CalendarConfigFactory passes this value unchanged into CalendarConfig, and every
         * implementation of CalendarConfiguration must provide it.
         */
        val universalLinkRoutingConfig: UniversalLinkRoutingConfig
    }
    interface NotesConfiguration
    interface NotesAPIConfiguration
    interface CalendarWebViewConfig
    interface CalendarShortCreateEventConfig
    interface NotesWebViewConfig
    interface NotificationsConfiguration
    interface NotesOfflineModeConfiguration
    interface CalendarOfflineModeConfiguration
    interface PrefetchNetworkContentConfig
    interface GamificationConfiguration
    interface WebViewConfiguration
    interface OfflineBundleUpdateConfig
    interface InstallTestOfflineBundleConfig
    interface TodoConfiguration
    interface SearchConfiguration
    interface CalendarPlatesConfig
    interface PulseConfiguration
    interface BottomBarConfig
    interface WebAppConfig
}
