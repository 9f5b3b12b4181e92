/*
 * Turns an incoming URL into an action that opens a portal deep link. createPendingAction first
 * matches the URL's host against the hosts that each PortalTabsEnum entry reads from the
 * configuration. It then rewrites the URL with the calendar, notes or wallet deeplink builder for
 * the matched entry. The result becomes an action only if its scheme is "portal". The
 * configuration is read once when the segue is built and is shared by host matching and the
 * builders.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import android.net.Uri
import ru.pelraro.calendar.navigation.CalendarDeeplinkCreator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.OpenPortalDeepLinkAction
import ru.pelraro.notes.api.navigation.NotesDeeplinkCreator
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.config.CalendarConfigFactory
import ru.pelraro.setup.PortalMailAppConfigurationImpl
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.feature.Features
import ru.pelraro.utils.toQueryParamsMap
import ru.pelraro.wallet.api.provider.WalletProvider

class PortalSegue(context: Context) : ContextualSegue(context) {

    private val configurationRepository: ConfigurationRepository = Locator.from(context).locate(ConfigurationRepository::class.java)
    /**
     * Fetched once in the constructor, so configuration changes made later are not seen by this
     * instance.
     */
    private val config = configurationRepository.getConfiguration()
    private val context: Context = context

    companion object {
        private val log = Log.getLog("PortalSegue")
    }

    enum class PortalTabsEnum(val appUniqueId: String) {
        CALENDAR(PortalAppIdProviderImpl.getAppName()) {
            override fun getUrlHosts(config: Configuration): List<String> {
                // Hosts come from parsing each calendar URL; a URL without a host adds an empty
                // string instead of being dropped.
                return config.calendarTodoConfig.calendarUrls.map {
                    Uri.parse(it).host?: ""
                }
            }
        },
        NOTES(PortalAppIdProviderImpl.getDefaultAppKey()) {
            override fun getUrlHosts(config: Configuration): List<String> {
                // Notes hosts only count when PortalKit contains an app with this entry's id;
                // otherwise no URL can match NOTES.
                return if (PortalKit.containsApp(appUniqueId)) {
                    config.notesConfig.hosts
                } else {
                    emptyList()
                }
            }
        },
        WALLET(PortalAppIdProviderImpl.getDefaultAppName()) {
            override fun getUrlHosts(config: Configuration): List<String> {
                return config.walletConfig.handlingUrls.map {
                    Uri.parse(it).host?: ""
                }
            }
        };

        abstract fun getUrlHosts(config: Configuration): List<String>
    }

    private fun String.createPortalAction(): NavigatorPendingAction? {
        return this.takeIf {
            // The comparison with "portal" is case-sensitive, and a string with no scheme fails
            // it, so the function returns null instead of an action.
            Uri.parse(it).scheme.equals("portal")
        }?.run {
           return OpenPortalDeepLinkAction(context, Uri.parse(this))
        }
    }

    // Finds the tab whose hosts contain the url host and lets someFn build the resulting url
    private fun String.resolveTabUrl(someFn: (PortalTabsEnum?, Map<String, String?>) -> String): String {
        if (this.isEmpty()) {
            return this
        }
        val uri = Uri.parse(this)
        val parameters = uri.toQueryParamsMap()
        // Entries are tried in declaration order, so a host listed for several tabs resolves to
        // CALENDAR before NOTES before WALLET; a URL without a host matches no tab.
        val tab = PortalTabsEnum.values().firstOrNull { tab ->
            tab.getUrlHosts(config).contains(uri.host)
        }
        return someFn(tab, parameters)
    }

    private fun String.buildCalendarLink(): String {
        // Calendar settings are rebuilt from the repository and configuration on every call rather
        // than cached.
        val calendarConfig = CalendarConfigFactory().createCalendarConfig(
            PortalMailAppConfigurationImpl.CalendarConfigurationImpl(
                context,
                configurationRepository
            ), PortalMailAppConfigurationImpl.GeneralConfigurationImpl(config)
        )

        return CalendarDeeplinkCreator(calendarConfig)
            .createDeeplink(this)
    }

    private fun String.buildNotesLink(): String {
        val deeplinkCreator = NotesDeeplinkCreator(
            hosts = config?.notesConfig?.hosts ?: emptyList(),
            newWindowUrlsRegexps = config?.notesConfig?.newWindowUrlsRegexps?.map { it.toRegex() } ?: emptyList(),
            appId = PortalAppIdProviderImpl.getDefaultAppKey()
        )
        // When no notes deeplink can be made, the failure is logged and the original URL is kept,
        // so it still becomes an action if it already uses the portal scheme.
        return deeplinkCreator.toDeeplink(this)
            ?: run {
                log.e("Error create notes deeplink for $this")
                this
            }
    }

    private fun String.buildWalletLink(): String {
        // Without a wallet provider or deeplink creator the result is an empty string, which has
        // no scheme, so createPendingAction returns null for it.
        return Features.provider.provideOptional(WalletProvider::class.java)?.provideDeeplinkCreator()?.createDeeplink(this) ?: ""
    }

    override fun createPendingAction(url: String): NavigatorPendingAction? {
        // A URL whose host matches no tab passes through unchanged, so it yields an action only if
        // it is already a portal URL; an empty URL yields null.
        return url.resolveTabUrl { tab, _ ->
            when (tab) {
                PortalTabsEnum.CALENDAR -> url.buildCalendarLink()
                PortalTabsEnum.NOTES -> url.buildNotesLink()
                PortalTabsEnum.WALLET -> url.buildWalletLink()
                else -> url
            }
        }.createPortalAction()
    }
}
