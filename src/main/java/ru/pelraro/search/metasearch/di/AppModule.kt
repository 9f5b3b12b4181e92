/*
 * Builds and holds the shared dependencies of the metasearch feature, creating most of them lazily
 * on first access and passing them to each other. The network path runs from searchApi, whose
 * OkHttp client carries an optional logging interceptor and an auth interceptor, through
 * authProviderSuspendWrapper to the host's MetasearchAuthProvider. getMetasearchFragmentModule
 * hands out one MetasearchFragmentModule per capability set, reusing cached ones and wiring each
 * with the same singletons held here. clearFragmentCaches empties the runtime and mail caches of
 * every module created so far. Because the lazy properties reference one another, first access to
 * one can build several others.
 */
package ru.pelraro.search.metasearch.di

import android.annotation.SuppressLint
import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthInterceptor
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.datasource.AuthLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.AuthRemoteDataSource
import ru.pelraro.search.metasearch.data.interactor.MetasearchInteractor
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.data.repository.AuthRepository
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.SearchMenuConfigurator
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.util.CloudMetadataFormatter
import ru.pelraro.search.metasearch.util.CloudThumbnailLoader
import ru.pelraro.search.metasearch.util.TextHighlighter
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.NewSearchAnalyticsHandler
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler

/**
 * The class keeps an Android Context for its whole lifetime; the annotation silences lint's
 * warning about that stored Context.
 */
@SuppressLint("StaticFieldLeak")
internal class AppModule(
        private val androidContext: Context,
        private val metasearchAuthProvider: MetasearchAuthProvider,
        val mailViewHolderFactoryProvider: MailViewHolderFactoryProvider?,

        private val searchCacheProvider: SearchCacheProvider?,
        private val searchQidProvider: SearchQidProvider?,

        private val openUrlHandler: OpenUrlHandler?,
        private val openContactHandler: OpenContactHandler?,
        private val openCloudFileHandler: OpenCloudFileHandler?,
        val advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
        private val openMailLetterHandler: OpenMailLetterHandler?,
        val contactsCallsCallback: ContactsCallsCallback?,

        private val isDebugMode: Boolean,
        private val isNetworkRequestsAnalyticsEnabled: Boolean,
        private val analyticsCallbacks: List<AnalyticsCallback>,
        private val orderBy: String,
        val onMailSelectionChangedListener: MailMultiselectController.OnMailSelectionChangedListener?,
        private val searchMenuConfigurator: SearchMenuConfigurator?
) {
    /**
     * Opened only when authRepository is first built, in private mode under a fixed file name.
     */
    private val prefs by lazy {
        androidContext.getSharedPreferences("MetasearchPreferences", Context.MODE_PRIVATE)
    }
    /**
     * Built on first access through cloudThumbnailLoader; that access also forces urlsBuilder,
     * searchApi and authProviderSuspendWrapper to be created.
     */
    private val authRepository: AuthRepository by lazy {
        AuthRepository(
                AuthLocalDataSource(prefs),
                AuthRemoteDataSource(
                        urlsBuilder = urlsBuilder,
                        api = searchApi
                ),
                authProviderSuspendWrapper
        )
    }
    /**
     * Keyed by the hashCode of the capability set, so equal sets such as {A, B} and {B, A} reach
     * the same module.
     */
    private val metasearchFragmentDepsModules = HashMap<Int, MetasearchFragmentModule>()

    val searchApi: SearchApi by lazy {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Debug builds get a BASIC logger, which records request and response lines but not
        // headers or bodies.
        if (isDebugMode) {
            okHttpClientBuilder.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            })
        }
        // Added after the logger, so the logger sees each request before AuthInterceptor handles
        // it in the chain.
        okHttpClientBuilder.addInterceptor(AuthInterceptor(authProviderSuspendWrapper))

        // Shares searchAnalyticsHandler with the auth wrapper, so both report to the same
        // analytics callbacks.
        SearchApi(
                client = okHttpClientBuilder.build(),
                analyticsHandler = searchAnalyticsHandler
        )
    }

    val urlsBuilder: UrlsBuilder by lazy { UrlsBuilder(androidContext) }

    /**
     * Set to whichever module getMetasearchFragmentModule most recently returned, whether new or
     * cached.
     */
    private var currentFragmentModule: MetasearchFragmentModule? = null

    /**
     * Looks up the module for this capability set by hash; on a miss it builds a new one from this
     * module's singletons and stores it. Either way it records the result as
     * currentFragmentModule. Repeated calls with an equal set return the same instance, so that
     * module's caches persist across calls.
     */
    fun getMetasearchFragmentModule(capabilities: Set<Capability>): MetasearchFragmentModule {
        val searchTypesHash = capabilities.hashCode()
        return (metasearchFragmentDepsModules[searchTypesHash] ?: MetasearchFragmentModule(
                androidContext = androidContext,
                capabilities = capabilities,
                api = searchApi,
                urlsBuilder = urlsBuilder,
                authProviderSuspendWrapper = authProviderSuspendWrapper,
                searchCacheProvider = searchCacheProvider,
                searchQidProvider = searchQidProvider,
                newSearchAnalyticsHandler = newSearchAnalyticsHandler,
                searchAnalyticsHandler = searchAnalyticsHandler,
                utils = utils,
                viewUtils = viewUtils,
                contactsCallsCallback = contactsCallsCallback,
                openUrlHandler = openUrlHandler,
                openContactHandler = openContactHandler,
                openCloudFileHandler = openCloudFileHandler,
                advancedMailFiltersCallback = advancedMailFiltersCallback,
                openMailLetterHandler = openMailLetterHandler,
                orderBy = orderBy,
                mailMultiselectController = mailMultiselectController,
                searchMenuConfigurator = searchMenuConfigurator
        ).also { metasearchFragmentDepsModules[searchTypesHash] = it })
                .also { currentFragmentModule = it }
    }

    /**
     * Walks every cached module. It always clears runtimeCache, and clears mailCache only when it
     * is a RuntimeCache. The modules themselves stay in the map.
     */
    fun clearFragmentCaches() {
        metasearchFragmentDepsModules.values.forEach { dependencyModule: MetasearchFragmentModule ->
            dependencyModule.runtimeCache.clear()
            (dependencyModule.mailCache as? RuntimeCache<*, *>)?.clear()
        }
    }

    val utils: Utils by lazy {
        Utils()
    }

    /**
     * One controller is passed to every fragment module, so selection listeners and state are
     * shared across them.
     */
    val mailMultiselectController: MailMultiselectController by lazy {
        MailMultiselectController()
    }

    /**
     * The client id comes from a string resource, so it is read with androidContext on first
     * access.
     */
    val authProviderSuspendWrapper: AuthProviderSuspendWrapper by lazy {
        AuthProviderSuspendWrapper(
                authProvider = metasearchAuthProvider,
                metasearchClientId = androidContext.getString(R.string.superappsearch_metasearch_client_id),
                analyticsHandler = searchAnalyticsHandler
        )
    }

    /**
     * The same analyticsCallbacks list also feeds newSearchAnalyticsHandler. Here the flag decides
     * whether network request analytics are enabled.
     */
    val searchAnalyticsHandler: SearchAnalyticsHandler by lazy {
        SearchAnalyticsHandler(analyticsCallbacks, isNetworkRequestsAnalyticsEnabled)
    }

    val newSearchAnalyticsHandler: NewSearchAnalyticsHandler by lazy {
        NewSearchAnalyticsHandler(analyticsCallbacks)
    }

    val viewUtils: ViewUtils by lazy {
        ViewUtils(androidContext)
    }

    val metasearchInteractor: MetasearchInteractor by lazy {
        MetasearchInteractor()
    }

    val cloudThumbnailLoader: CloudThumbnailLoader by lazy {
        // Needs authRepository, so the first thumbnail loader access also builds the auth and
        // network chain.
        CloudThumbnailLoader(androidContext, authRepository)
    }

    val cloudMetadataFormatter: CloudMetadataFormatter by lazy {
        // Reuses the shared viewUtils instance instead of creating its own.
        CloudMetadataFormatter(androidContext, viewUtils)
    }

    val textHighlighter: TextHighlighter by lazy {
        TextHighlighter()
    }

    companion object
}
