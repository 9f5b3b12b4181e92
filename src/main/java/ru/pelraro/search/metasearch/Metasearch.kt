/*
 * Entry point of the search module: a Builder gathers optional handlers, providers, analytics
 * callbacks and flags, and build turns them into one AppModule kept in a static field. Metasearch
 * instances hold no state; getInteractor reads that static module on each call, and
 * createSearchFragment makes a MetaSearchFragment for the requested capabilities. build must run
 * before getInteractor or anything else using getAppModule, otherwise the non-null assertion
 * throws. A later build replaces the module for every existing instance.
 */
package ru.pelraro.search.metasearch

import ru.pelraro.search.metasearch.di.OpenCloudFileHandler
import ru.pelraro.search.metasearch.di.OpenContactHandler
import ru.pelraro.search.metasearch.di.OpenMailLetterHandler
import android.annotation.SuppressLint
import android.app.Application
import java.util.EnumSet
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.log.Logger
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.interactor.MetasearchInteractor
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.di.AppModule
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.SearchMenuConfigurator
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.MetaSearchFragment

/**
 * The lint check is silenced because the static AppModule holds a Context; build gives it the
 * application context, which lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
class Metasearch private constructor() {

    companion object {

        /**
         * Written only by Builder.build; it stays null until the first build and is replaced, not
         * merged, by each later one.
         */
        private var appModule: AppModule? = null

        /**
         * Throws NullPointerException when no build has run yet.
         */
        internal fun getAppModule(): AppModule = appModule!!

        private val defaultCapabilities: Set<Capability> = EnumSet.of(
            Capability.MAIL_HISTORY,
            Capability.WEB_HISTORY,
            Capability.SUGGESTS,
            Capability.AUTO_COMPLETE_SUGGESTS,
            Capability.CONTACTS,
            Capability.SITES,
            Capability.SPELLCHECKER,
            Capability.CLOUD
        )
    }

    /**
     * Setters return this same Builder for chaining; unset dependencies reach AppModule as null
     * and unset flags as false.
     */
    class Builder {
        /**
         * Each nullable dependency stays null unless its setter is called, and build passes it on
         * unchanged.
         */
        private var viewHolderFactoryProvider: MailViewHolderFactoryProvider? = null
        private var searchCacheProvider: SearchCacheProvider? = null
        private var searchQidProvider: SearchQidProvider? = null
        private var openUrlHandler: OpenUrlHandler? = null
        /**
         * The handler fields are renamed on the way in: build passes primaryHandler as
         * openContactHandler, secondaryHandler as openCloudFileHandler and onItemClickHandler as
         * openMailLetterHandler.
         */
        private var primaryHandler: OpenContactHandler? = null
        private var secondaryHandler: OpenCloudFileHandler? = null
        private var advancedMailFiltersCallback: AdvancedMailFiltersCallback? = null
        private var onItemClickHandler: OpenMailLetterHandler? = null
        private var contactsCallsCallback: ContactsCallsCallback? = null
        private var debug: Boolean = false
        private var mailSearchEnabled: Boolean = false
        private val analyticsCallbacks = ArrayList<AnalyticsCallback>()
        private var orderBy: String = ""
        private var mailSelectionListener: MailMultiselectController.OnMailSelectionChangedListener? = null
        private var menuConfigurator: SearchMenuConfigurator? = null

        /**
         * Callbacks accumulate in call order; the same callback added twice stays in the list
         * twice.
         */
        fun addAnalyticsCallback(callback: AnalyticsCallback): Builder {
            analyticsCallbacks += callback
            return this
        }

        /**
         * Unlike the other setters this acts at once on the global Log, not at build, so it holds
         * even if build is never called and whichever Builder set it last wins.
         */
        fun setLogger(logger: Logger): Builder {
            Log.logger = logger
            return this
        }

        fun setOrderBy(orderBy: String): Builder {
            this.orderBy = orderBy
            return this
        }

        fun enableMailSearch(): Builder {
            this.mailSearchEnabled = true
            return this
        }

        /**
         * debug feeds both isDebugMode and isNetworkRequestsAnalyticsEnabled, so there is no
         * separate switch for network analytics.
         */
        fun build(application: Application, authProvider: MetasearchAuthProvider): Metasearch {
            appModule = AppModule(
                androidContext = application.applicationContext,
                metasearchAuthProvider = authProvider,
                mailViewHolderFactoryProvider = viewHolderFactoryProvider,
                searchCacheProvider = searchCacheProvider,
                searchQidProvider = searchQidProvider,
                openUrlHandler = openUrlHandler,
                openContactHandler = primaryHandler,
                openCloudFileHandler = secondaryHandler,
                advancedMailFiltersCallback = advancedMailFiltersCallback,
                openMailLetterHandler = onItemClickHandler,
                contactsCallsCallback = contactsCallsCallback,
                isDebugMode = debug,
                isNetworkRequestsAnalyticsEnabled = debug,
                analyticsCallbacks = analyticsCallbacks,
                orderBy = orderBy,
                onMailSelectionChangedListener = mailSelectionListener,
                searchMenuConfigurator = menuConfigurator
            )
            // The returned object carries nothing; every instance works through the shared static
            // module.
            return Metasearch()
        }

        fun setContactsCallsCallback(contactsCallsCallback: ContactsCallsCallback): Builder =
            apply { this.contactsCallsCallback = contactsCallsCallback }

        fun setDebug(debug: Boolean): Builder = apply {
            this.debug = debug
        }

        fun setAdvancedMailFiltersCallback(advancedMailFiltersCallback: AdvancedMailFiltersCallback): Builder = apply {
            this.advancedMailFiltersCallback = advancedMailFiltersCallback
        }

        fun setViewHolderFactoryProvider(viewHolderFactoryProvider: MailViewHolderFactoryProvider): Builder = apply {
            this.viewHolderFactoryProvider = viewHolderFactoryProvider
        }

        fun setSecondaryHandler(secondaryHandler: OpenCloudFileHandler): Builder = apply {
            this.secondaryHandler = secondaryHandler
        }

        fun setPrimaryHandler(primaryHandler: OpenContactHandler): Builder = apply {
            this.primaryHandler = primaryHandler
        }

        fun setOpenUrlHandler(openUrlHandler: OpenUrlHandler): Builder = apply {
            this.openUrlHandler = openUrlHandler
        }

        fun setSearchCacheProvider(searchCacheProvider: SearchCacheProvider): Builder = apply {
            this.searchCacheProvider = searchCacheProvider
        }

        fun setSearchQidProvider(searchQidProvider: SearchQidProvider): Builder = apply {
            this.searchQidProvider = searchQidProvider
        }
    }

    /**
     * Looks the module up on every call, so after a newer build it returns that module's
     * interactor.
     */
    fun getInteractor(): MetasearchInteractor = getAppModule().metasearchInteractor

    fun createSearchFragment(
        capabilities: Set<Capability>,
        openedFrom: OpenedFrom
    ): MetaSearchFragment {
        // Passes capabilities and openedFrom straight to the fragment's factory method.
        return MetaSearchFragment.newInstance(capabilities, openedFrom)
    }
}
