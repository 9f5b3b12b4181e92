/*
 * Builds and holds the object graph behind the metasearch screen, from the search data sources up
 * to the view model factory. Constructor arguments feed lazily built members, so each collaborator
 * is created once per module on first use and then shared. The repository and the view model share
 * one CurrentQueryProvider. One CapabilitiesManager is reused by the local data source, the
 * parser, LaunchModeManager and VerticalController. The eager properties at the end of the class
 * rely on the lazy delegates declared above them already existing.
 */
package ru.pelraro.search.metasearch.di

import android.content.Context
import ru.pelraro.search.metasearch.data.capability.Capability

import androidx.lifecycle.ViewModelProvider

import ru.pelraro.search.common.extension.createViewModelFactory
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.cache.ListenableRuntimeCache
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.cache.SearchResultCacheKey
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.datasource.SearchLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.SearchRemoteDataSource
import ru.pelraro.search.metasearch.data.interactor.SearchInteractor
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.parser.SearchResultParser
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.data.repository.SearchRepository
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.SearchMenuConfigurator
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.SearchResultUiMapper
import ru.pelraro.search.metasearch.ui.search.SearchViewModel
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.NewSearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

/**
 * Nullable handlers and callbacks are passed through unchanged to SearchViewModel or
 * SearchResultUiMapper. Of the constructor parameters, only searchMenuConfigurator is exposed
 * publicly.
 */
internal class MetasearchFragmentModule(
    private val androidContext: Context,
    private val capabilities: Set<Capability>,
    private val api: SearchApi,
    private val urlsBuilder: UrlsBuilder,
    private val authProviderSuspendWrapper: AuthProviderSuspendWrapper,
    private val searchCacheProvider: SearchCacheProvider?,
    private val searchQidProvider: SearchQidProvider?,
    private val newSearchAnalyticsHandler: NewSearchAnalyticsHandler,
    private val searchAnalyticsHandler: SearchAnalyticsHandler,
    private val utils: Utils,
    private val viewUtils: ViewUtils,
    private val contactsCallsCallback: ContactsCallsCallback?,
    private val openUrlHandler: OpenUrlHandler?,
    private val openContactHandler: OpenContactHandler?,
    private val openCloudFileHandler: OpenCloudFileHandler?,
    private val advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    private val openMailLetterHandler: OpenMailLetterHandler?,
    private val orderBy: String,
    private val mailMultiselectController: MailMultiselectController,
    val searchMenuConfigurator: SearchMenuConfigurator?
) {

    /**
     * Being lazy is what makes this safe: the body reads currentQueryProvider, which is assigned
     * only at the end of the class. If this property were eager, it would run before that
     * assignment and get null.
     */
    private val searchRepository by lazy {
        // SearchLocalDataSource and SearchRemoteDataSource are given the same capabilitiesManager
        // instance that the public property exposes. The local source is also given the same
        // runtimeCache and mailCache instances, so callers of those properties see the cache the
        // repository uses.
        SearchRepository(
            localDataSource = SearchLocalDataSource(
                capabilitiesManager = capabilitiesManager,
                searchResultCache = runtimeCache,
                mailCache = mailCache,
                orderBy = orderBy
            ),
            remoteDataSource = SearchRemoteDataSource(
                api = api,
                resultParser = SearchResultParser(urlsBuilder, capabilitiesManager),
                urlsBuilder = urlsBuilder,
                authProviderSuspendWrapper = authProviderSuspendWrapper
            ),
            pagingDataProvider = PagingDataProvider(),
            currentQueryProvider = currentQueryProvider
        )
    }

    /**
     * Wraps the single repository, so every view model built by the factory goes through the same
     * repository and paging state.
     */
    private val searchInteractor by lazy {
        SearchInteractor(searchRepository)
    }

    /**
     * Public so other code gets the same instance that filters parsing, launch mode and verticals.
     */
    val capabilitiesManager by lazy {
        CapabilitiesManager(capabilities)
    }

    /**
     * This instance is handed to SearchLocalDataSource as its searchResultCache.
     */
    val runtimeCache by lazy {
        RuntimeCache<SearchResultData, SearchResultCacheKey>()
    }

    // Falls back to an in-memory cache when no external cache provider is given
    val mailCache: ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey> by lazy {
        // Because of lazy, getCache() on the provider is called at most once. Its result, or the
        // fallback, is reused for the module's lifetime.
        searchCacheProvider?.getCache() ?: ListenableRuntimeCache()
    }

    /**
     * Shared between the view model and each UI mapper, so both report analytics through one
     * helper.
     */
    val searchScreenAnalyticsHelper by lazy {
        SearchScreenAnalyticsHelper(searchAnalyticsHandler, newSearchAnalyticsHandler, searchQidProvider)
    }

    /**
     * Depends on capabilitiesManager, so reading it first forces that to be built.
     */
    val launchModeManager by lazy {
        LaunchModeManager(capabilitiesManager)
    }

    /**
     * This eager initializer reads the lazy capabilitiesManager. That works only because its
     * delegate is declared earlier; moving this line above that declaration would hit an
     * uninitialized delegate.
     */
    val verticalController = VerticalController(capabilitiesManager)

    /**
     * Same instance as the repository's, so the query the view model sets is visible to data
     * loading.
     */
    val currentQueryProvider = CurrentQueryProvider()

    fun provideSearchViewModelFactory(): ViewModelProvider.Factory = createViewModelFactory {
        // Each run of this lambda builds a new SearchViewModel and a new SearchResultUiMapper, but
        // reuses the module's shared instances, including the interactor, controllers, analytics
        // helper and query provider.
        SearchViewModel(
            verticalController = verticalController,
            searchInteractor = searchInteractor,
            searchResultUiMapper = SearchResultUiMapper(
                androidContext,
                urlsBuilder,
                utils,
                searchScreenAnalyticsHelper,
                viewUtils,
                contactsCallsCallback,
                launchModeManager,
                verticalController,
                mailMultiselectController
            ),
            searchAnalytics = searchScreenAnalyticsHelper,
            launchModeManager = launchModeManager,
            openUrlHandler = openUrlHandler,
            openContactHandler = openContactHandler,
            openCloudFileHandler = openCloudFileHandler,
            mailMultiselectController = mailMultiselectController,
            advancedMailFiltersCallback = advancedMailFiltersCallback,
            openMailLetterHandler = openMailLetterHandler,
            currentQueryProvider = currentQueryProvider
        )
    }

}
