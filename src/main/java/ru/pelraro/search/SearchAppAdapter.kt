/*
 * Plugs the search feature into the portal host: register hands heavy setup to the host's
 * executor, and that setup builds the Metasearch instance from host navigation callbacks,
 * analytics, an optional offline cache and filter callbacks. createFragment then asks that
 * instance for a search fragment, passing a capability set derived from SearchHost flags. The
 * logger and metasearch fields are written only by doInit, so any call that reads them must come
 * after the deferred initialization has run. Active-account changes are forwarded to the
 * Metasearch interactor through a listener registered at the end of init.
 */
package ru.pelraro.search

import android.app.Application
import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.Fragment
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.app.adapter.SingleAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.offline.MailOfflineCacheDelegateImpl
import ru.pelraro.search.offline.SearchCacheDelegate
import ru.pelraro.search.offline.configurator.MailOfflineSearchConfigurator
import ru.pelraro.search.offlinecache.MailOfflineCache
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView
import ru.pelraro.util.log.Logger

class SearchAppAdapter(private val searchHost: SearchHost) : SingleAppAdapter {

    private lateinit var logger: Logger
    /**
     * Written once on the executor thread in doInit and read later from createFragment; volatile
     * makes the assigned instance visible to the reading thread.
     */
    @Volatile private lateinit var metasearch: Metasearch

    override fun register(context: Context, featureRegistrar: FeatureRegistrar) {
        // startTime is taken when registration is called, while endTime is taken when the executor
        // starts the block and before doInit runs, so the pair spans the wait for the executor
        // rather than the setup itself.
        SearchInitializationState.startTime = System.currentTimeMillis()
        // Heavy setup runs on the executor provided by the host
        SearchDependencies.initializationExecutor.executeInit {
            SearchInitializationState.endTime = System.currentTimeMillis()
            doInit(context)
        }
    }

    override fun createFragment(params: Parcelable?): Fragment {
        // Reads logger and metasearch, so calling this before doInit has finished throws on the
        // uninitialized lateinit fields.
        logger.info("Create fragment with params: $params")
        // Any params that are not a SearchFragmentParams, including null, fall back to
        // OpenedFrom.MAIL.
        return metasearch.createSearchFragment(
            collectCapabilities(),
            (params as? SearchFragmentParams)?.openedFrom ?: OpenedFrom.MAIL
        )
    }

    override fun getAppId(): String = "Search"

    override val isBackgroundAllowed = false

    fun getTitle(): String? = null

    private fun doInit(context: Context) {
        logger = Portal.getLogger("Search").createLogger("SearchApp")
        val authManager = Portal.getAuthManager()

        val metasearchLogger = SearchLogger(logger)
        // The sort column is chosen from whether the host reports itself initialized at the moment
        // doInit runs.
        val orderBy = if (searchHost.isInitialized()) "_id" else ""

        // The contacts-call callback is set only when the host offers calls, and every navigation
        // handler delegates to searchHost.navigator.
        val metasearchBuilder = Metasearch.Builder()
                .setLogger(metasearchLogger)
                .setOrderBy(orderBy)
                .applyAnalytics()
                .setDebug(false)
                .apply { createContactsCallback(context)?.let { setContactsCallsCallback(it) } }
                .setPrimaryHandler { id, name, email ->
                    val contactInfo = ContactInfo(id, name, email)
                    // The id, name and email are wrapped into a ContactInfo and opened with the
                    // source tag Metasearch.
                    searchHost.navigator.openContact(contactInfo, "Metasearch")
                }
                .setOpenUrlHandler(searchHost.navigator::openUrl)
                .setSecondaryHandler(searchHost.navigator::openFile)
                .setAdvancedMailFiltersCallback(object : AdvancedMailFiltersCallback {
                    // Advanced filters and the date range are always offered, while attachments
                    // and transactions depend on mailbox features.
                    override fun isAdvancedFiltersVisible() = true

                    override fun showFolderSelectionDialog(onSelected: (AdvancedFiltersView.FolderData) -> Unit) {
                        searchHost.navigator.selectFolder { id, name ->
                            onSelected(AdvancedFiltersView.FolderData(id, name))
                        }
                    }

                    override fun showDateSelectionDialog(
                        selectedPeriod: AdvancedFiltersView.DatesRange?,
                        onSelected: (AdvancedFiltersView.DatesRange) -> Unit
                    ) {
                        searchHost.navigator.selectDateRange(
                            selectedPeriod?.beginDate,
                            selectedPeriod?.endDate
                        ) { beginDate, endDate ->
                            // A range is reported only when both ends were picked.
                            if (beginDate != null && endDate != null) {
                                onSelected(AdvancedFiltersView.DatesRange(beginDate, endDate))
                            }
                        }
                    }

                    override fun hasDatesRange() = true

                    // Availability is looked up through CommonDataManager on every call rather
                    // than cached at init, so it follows the current mailbox context.
                    override fun isAttachmentsSearchSupported() = CommonDataManager.from(context).mailboxContext
                        .isFeatureAvailable(MailFeature.ATTACHMENTS_SEARCH)

                    override fun isTransactionsFeatureSupported() = CommonDataManager.from(context).mailboxContext
                        .isFeatureAvailable(MailFeature.TRANSACTIONS, context)
                })
                .applyOfflineSearch(logger)
                .setViewHolderFactoryProvider(SearchDependencies.viewHolderFactoryProvider)
                .setSearchQidProvider(object : SearchQidProvider {
                    // Each qid, null included, is passed straight to ExternalSearchQidHolder.
                    override fun setQid(qid: String?) = ExternalSearchQidHolder.setQid(qid)
                })
                .build(context.applicationContext as Application, AuthProvider(authManager, metasearchLogger))

        // Assigned only after build returns, and the account listener is registered afterwards so
        // that it holds the finished instance.
        metasearch = metasearchBuilder

        authManager.addAccountsStateListener(AccountsStateListener(metasearch))
    }

    private fun Metasearch.Builder.applyAnalytics(): Metasearch.Builder {
        // Analytics are fetched under the app id Search and each event goes through
        // MyTrackerWrapper; mail search is enabled only when the host reports back navigation as
        // available.
        val analytics = Portal.getAnalytics(getAppId())
        addAnalyticsCallback(MyTrackerWrapper(analytics))
        if (searchHost.isBackAvailable) {
            enableMailSearch()
        }
        return this
    }

    private fun Metasearch.Builder.applyOfflineSearch(logger: Logger): Metasearch.Builder {
        // There are three exits: host flag off, configurator not registered, or full setup; the
        // first two return the builder unchanged, so the build continues without an offline cache.
        if (!searchHost.isSearchOpened()) {
            logger.info("Offline search is disabled in config")
            return this
        }
        logger.info("Start setup offline search")
        val configurator = Portal.getFeatureProvider()
            .getFeature(MailOfflineSearchConfigurator::class.java) as MailOfflineSearchConfigurator?
        if (configurator == null) {
            logger.warn("Offline search configurator not found, offline search won't be enabled")
            return this
        }

        val databaseProvider = configurator.databaseProvider
        val entityInfo = configurator.entityInfo
        val messageMapper = configurator.messageMapper
        val offlineCacheController = configurator.controller
        val cacheDelegate = MailOfflineCacheDelegateImpl(
            messageMapper,
            offlineCacheController,
            logger
        )
        val offlineCache = MailOfflineCache(cacheDelegate)
        // The database entity is registered with SearchCacheDelegate before the cache provider is
        // attached to the builder.
        SearchCacheDelegate.cacheEntity(
            databaseProvider,
            entityInfo
        )
        setSearchCacheProvider(createSearchCacheProvider(offlineCache))

        logger.info("Offline cache initialized")
        // Entities are notified only after the cache provider has been set on the builder.
        configurator.entities.forEach { it.onInit() }
        return this
    }

    /** Null when the host offers no calls: contacts then get no call action. */
    private fun createContactsCallback(context: Context): ContactsCallsCallback? =
        searchHost.callsFacilityProvider?.let { ContactsCallsCallbackImpl(context, it, "Metasearch") }

    private fun createSearchCacheProvider(offlineCache: MailOfflineCache) =
        object : SearchCacheProvider {
            // Every getCache call returns the same MailOfflineCache created in applyOfflineSearch.
            override fun getCache(): MailCache = offlineCache
        }

    /**
     * Three host flags add their own capabilities, and the result decides which base set is
     * appended.
     */
    private fun collectCapabilities(): Set<Capability> {
        val capabilities = hashSetOf<Capability>()
        if (searchHost.isVoiceSearchAvailable()) capabilities.add(Capability.MAIL)
        if (searchHost.isOffline()) capabilities.add(Capability.CLOUD)
        if (searchHost.isSearchEnabled) {
            capabilities.addAll(suggestCapabilities)
        }
        // For example, no voice search, offline, and search disabled gives {CLOUD}, which is
        // non-empty, so the defaults are added: {CLOUD, CONTACTS, MAIL_HISTORY, SPELLCHECKER}.
        // Only when all three checks are false does the set stay empty and become {CONTACTS}.
        // isSearchEnabled alone adds four suggest capabilities and so selects the defaults.
        capabilities.addAll(if (capabilities.isEmpty()) contactsOnlyCapabilities else defaultCapabilities)
        logger.info("Resolved capabilities: $capabilities")
        return capabilities
    }

    private class MyTrackerWrapper(
        private val analytics: Analytics
    ) : AnalyticsCallback {
        override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
            // toMutableMap gives the analytics call a new mutable copy, since the callback
            // receives a read-only Map.
            analytics.send(analyticsEvent, params.toMutableMap())
        }
    }

    /**
     * Only active-account changes reach Metasearch; added and removed accounts are ignored.
     */
    private class AccountsStateListener(private val metasearch: Metasearch) : AuthManager.AccountsStateListener {
        override fun onAccountAdded(addedAccount: HostAccountInfo) {
        }

        override fun onActiveAccountChanged(newActiveAccount: HostAccountInfo) {
            metasearch.getInteractor().onAccountChanged()
        }

        override fun onAccountRemoved(removedAccount: HostAccountInfo) {
        }
    }

    /**
     * These are the capability groups combined by collectCapabilities. CONTACTS is in both the
     * contacts-only and default sets, so every resolved set contains it.
     */
    companion object {
        private val contactsOnlyCapabilities = setOf(
            Capability.CONTACTS
        )
        private val suggestCapabilities = setOf(
            Capability.SITES,
            Capability.WEB_HISTORY,
            Capability.SUGGESTS,
            Capability.AUTO_COMPLETE_SUGGESTS
        )
        private val defaultCapabilities = setOf(
            Capability.CONTACTS,
            Capability.MAIL_HISTORY,
            Capability.SPELLCHECKER
        )
    }
}
