/*
 * Adapts the app's configuration sources to the portal kit's PortalMailAppConfiguration interface,
 * with one nested implementation per feature area. Each feature object is built once, eagerly,
 * when the outer object is constructed. Each one receives only the dependencies it needs: the
 * shared Configuration, the repository, the context, the search config or the web view link
 * provider. The nested classes are not inner, so they hold no reference to the outer instance.
 */
package ru.pelraro.setup

import android.content.Context

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

class PortalMailAppConfigurationImpl(context: Context, configRepo: ConfigurationRepository, config: Configuration, searchConfiguration: SearchConfig, webViewLinkProvider: WebViewLinkProvider)
    : PortalMailAppConfiguration {

    /**
     * These are constructed in declaration order inside the outer constructor, and each keeps a
     * reference to the dependency it was given rather than reading values out of it here.
     */
    private val generalConfiguration: GeneralConfigurationImpl = GeneralConfigurationImpl(config)
    private val webViewConfiguration: WebViewConfigurationImpl = WebViewConfigurationImpl(config, webViewLinkProvider)
    /**
     * Takes the repository rather than a Configuration, so it can read whatever configuration the
     * repository holds each time it is asked.
     */
    private val calendarConfiguration: CalendarConfigurationImpl = CalendarConfigurationImpl(context, configRepo)
    private val todoConfiguration: TodoConfigurationImpl = TodoConfigurationImpl(config)
    private val notesConfiguration: NotesConfigurationImpl = NotesConfigurationImpl(config)
    private val marusiaConfiguration: MarusiaConfigurationImpl = MarusiaConfigurationImpl(config)
    private val pulseConfiguration: PulseConfigurationImpl = PulseConfigurationImpl(config)
    private val cloudConfiguration: CloudConfigurationImpl = CloudConfigurationImpl(config)
    /**
     * Inside this initializer the name resolves to the constructor parameter, which shadows the
     * property, so the wrapper receives the SearchConfig that was passed in, not the property
     * being initialized.
     */
    private val searchConfiguration: SearchConfigImpl = SearchConfigImpl(searchConfiguration)
    private val gamificationConfiguration: GamificationConfigurationImpl = GamificationConfigurationImpl(config)
    private val walletConfiguration: WalletConfigurationImpl = WalletConfigurationImpl(context, config)

    /**
     * Like the other classes here without constructor parameters, it declares no members of its
     * own, so everything it exposes comes from the interface.
     */
    class BottomBarConfig : PortalMailAppConfiguration.BottomBarConfig

    class CalendarConfigurationImpl(
        private val context: Context,
        private val configRepository: ConfigurationRepository
    ) : PortalMailAppConfiguration.CalendarConfiguration {
        /**
         * A getter with no backing field, so each read goes through configRepository.configuration
         * at that moment instead of being fixed at construction.
         */
        override val universalLinkRoutingConfig get() = configRepository.configuration.calendarConfig.universalLinkRoutingConfig
    }

    class CalendarPlatesConfiguration : PortalMailAppConfiguration.CalendarPlatesConfig

    class CalendarPrefetchNetworkContentConfig : PortalMailAppConfiguration.PrefetchNetworkContentConfig

    class CalendarShortCreateEventConfig : PortalMailAppConfiguration.CalendarShortCreateEventConfig

    class CalendarWebViewConfig : PortalMailAppConfiguration.CalendarWebViewConfig

    class CloudConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.CloudConfiguration

    class GamificationConfigurationImpl(private val config: Configuration) :
        PortalMailAppConfiguration.GamificationConfiguration

    class GeneralConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.GeneralConfiguration

    class InstallTestOfflineBundleConfigImpl : PortalMailAppConfiguration.InstallTestOfflineBundleConfig

    class MLPlateConfiguration : PortalMailAppConfiguration.MLPlateConfig

    class MailCalendarOfflineModeConfiguration : PortalMailAppConfiguration.CalendarOfflineModeConfiguration

    class MarusiaConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.MarusiaConfiguration

    class NotesAPIConfigurationImpl : PortalMailAppConfiguration.NotesAPIConfiguration

    class NotesConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.NotesConfiguration

    class NotesOfflineModeConfigurationImpl : PortalMailAppConfiguration.NotesOfflineModeConfiguration

    class NotesWebViewConfig : PortalMailAppConfiguration.NotesWebViewConfig

    /**
     * Private, unlike the other nested classes, so it can be named only inside this outer class.
     */
    private class NotificationsConfigurationImpl : PortalMailAppConfiguration.NotificationsConfiguration

    class OfflineBundleUpdateConfig : PortalMailAppConfiguration.OfflineBundleUpdateConfig

    class PulseConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.PulseConfiguration

    class SearchConfigImpl(private val config: SearchConfig) : PortalMailAppConfiguration.SearchConfiguration

    class TodoConfigurationImpl(private val config: Configuration) : PortalMailAppConfiguration.TodoConfiguration

    class WalletConfigurationImpl(
        private val context: Context,
        private val config: Configuration
    ) : PortalMailAppConfiguration.WalletConfiguration

    class WebAppConfigImpl : PortalMailAppConfiguration.WebAppConfig

    class WebViewConfigurationImpl(
        private val config: Configuration,
        private val webViewLinkProvider: WebViewLinkProvider
    ) : PortalMailAppConfiguration.WebViewConfiguration
}
