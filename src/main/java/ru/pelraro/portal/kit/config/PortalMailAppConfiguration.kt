package ru.pelraro.portal.kit.config

/**
 * Each nested interface declares no members here and serves only as a type.
 */
@SuppressWarnings("TooManyFunctions")
interface PortalMailAppConfiguration {
    interface GeneralConfiguration
    interface CloudConfiguration
    interface MLPlateConfig
    interface WalletConfiguration
    interface MarusiaConfiguration
    interface CalendarConfiguration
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
