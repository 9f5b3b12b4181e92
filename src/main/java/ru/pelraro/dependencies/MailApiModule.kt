/*
 * Builds the Retrofit client for the mail API and the service interfaces created from it.
 * provideRetrofit assembles a token provider, a session creator, a host provider and a filtered
 * network logger. It then derives an OkHttp client from the shared one with a fixed interceptor
 * chain and sets the base URL from the host provider. FiltersApi, MailApi and MigrantApi are
 * created from that qualified Retrofit. Nothing is scoped, so each injection of an API runs
 * provideRetrofit again and builds a new client and Retrofit.
 */
package ru.pelraro.dependencies

import android.content.Context
import com.my.mail.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.api.MailApi
import ru.pelraro.filter.data.FiltersApi
import ru.pelraro.logic.cmd.sync.xmailmigration.MigrantApi
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.network.retrofit.ApiResultCallAdapterFactory
import ru.pelraro.network.retrofit.RetryInterceptor
import ru.pelraro.serverapi.AccountManagerSettings
import ru.pelraro.serverapi.MailHostProvider
import ru.pelraro.serverapi.PlatformInfo
import ru.pelraro.serverapi.retrofit.PlatformParamsInterceptor
import ru.pelraro.serverapi.retrofit.PostParamsSignatureInterceptor
import ru.pelraro.serverapi.retrofit.TornadoStatusInterceptor
import ru.pelraro.serverapi.retrofit.TornadoStatusMetricTagInterceptor
import ru.pelraro.serverapi.retrofit.session.NoAuthInfoCreator
import ru.pelraro.serverapi.retrofit.session.SessionRecoveryInterceptor
import ru.pelraro.serverapi.retrofit.session.TokenProvider
import ru.pelraro.serverapi.retrofit.session.TokenRepository
import ru.pelraro.serverapi.retrofit.session.TornadoSessionCreator
import ru.pelraro.serverapi.retrofit.session.TornadoSessionInterceptor
import ru.pelraro.serverapi.retrofit.session.TornadoSessionSensitiveFilters
import ru.pelraro.util.log.LogFilter
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
object MailApiModule {
    @Provides
    fun provideFiltersApi(@MailApiRetrofit retrofit: Retrofit): FiltersApi {
        // retrofit.create returns a proxy for the interface, and its methods go through the client
        // and adapters configured in provideRetrofit.
        return retrofit.create(FiltersApi::class.java)
    }

    @Provides
    fun provideMailApi(@MailApiRetrofit retrofit: Retrofit): MailApi {
        return retrofit.create(MailApi::class.java)
    }

    @Provides
    fun provideAccountManagerSettings(@ApplicationContext context: Context): AccountManagerSettings {
        // Both settings and platform info come from Locator, so Dagger shares whatever instances
        // Locator holds.
        return Locator.locate(context, AccountManagerSettings::class.java)
    }

    @Provides
    fun providePlatformInfo(@ApplicationContext context: Context): PlatformInfo {
        return Locator.locate(context, PlatformInfo::class.java)
    }

    @Provides
    fun provideNoAuthInfoCreator(
        accountManagerSettings: AccountManagerSettings,
        platformInfo: PlatformInfo
    ): NoAuthInfoCreator {
        return NoAuthInfoCreator(accountManagerSettings, platformInfo)
    }

    @MailApiRetrofit
    @Provides
    fun provideRetrofit(
        @ApplicationContext context: Context,
        accountManager: AccountManagerWrapper,
        accountManagerSettings: AccountManagerSettings,
        platformInfo: PlatformInfo,
        appLogger: Logger,
        noAuthInfoCreator: NoAuthInfoCreator,
        requestArbiter: RequestArbiter
    ): Retrofit {
        val locator = Locator.from(context)
        // The token provider feeds only the session creator, which the session interceptor uses to
        // build session data for requests.
        val tokenProvider = TokenProvider(
            accountManager,
            accountManagerSettings
        )
        val tornadoSessionCreator = TornadoSessionCreator(tokenProvider)
        // The host is keyed as new_mail_api, with scheme and host defaults taken from string
        // resources; the same provider sets the base URL and the platform parameters.
        val hostProvider: PreferenceHostProvider = MailHostProvider(
            context = context,
            key = "new_mail_api",
            schemeResId = R.string.new_mail_api_default_scheme,
            authorityResId = R.string.new_mail_api_default_host,
            platformInfo = platformInfo
        )

        // One filtered logger is shared by the logging, retry, session and status interceptors, so
        // sensitive session tokens are filtered in all of their output.
        val logger = createNetworkLogger(appLogger)
        val tokenRepository =
            TokenRepository(context, noAuthInfoCreator, accountManagerSettings, requestArbiter)
        // newBuilder starts from the shared NetworkServiceFactory client and keeps its settings.
        // Application interceptors run in the order added, with Retry outermost and HTTP logging
        // innermost, so the log shows the request after platform parameters and the signature are
        // applied. The network interceptor runs after all of them, once per network attempt.
        val okhttpClient =
            locator.locate(NetworkServiceFactory::class.java).getOkHttpClient()
                .newBuilder()
                .addNetworkInterceptor(TornadoStatusMetricTagInterceptor(logger))
                .addInterceptor(RetryInterceptor(logger))
                .addInterceptor(SessionRecoveryInterceptor(
                    accountManager,
                    accountManagerSettings,
                    tokenRepository
                ))
                .addInterceptor(TornadoSessionInterceptor(logger, tornadoSessionCreator))
                .addInterceptor(TornadoStatusInterceptor(logger))
                .addInterceptor(PlatformParamsInterceptor(hostProvider))
                .addInterceptor(PostParamsSignatureInterceptor())
                .addInterceptor(createHttpLoggingInterceptor(logger))
                .build()
        // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection without generated
        // adapters.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .baseUrl(hostProvider.getUrlBuilder().build().toString())
            .client(okhttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ApiResultCallAdapterFactory())
            .build()
    }

    @Provides
    fun provideMigrantApi(@MailApiRetrofit retrofit: Retrofit): MigrantApi {
        return retrofit.create(MigrantApi::class.java)
    }

    private fun createHttpLoggingInterceptor(logger: Logger): Interceptor {
        // BODY level logs headers and full bodies, sent at debug level through the filtered
        // network logger.
        return HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { logger.debug(it) })
            .setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    private fun createNetworkLogger(logger: Logger): Logger {
        // Every constraint from TornadoSessionSensitiveFilters is added, and each message passes
        // through logFilter.filter before the child logger named Network writes it.
        val logFilter = LogFilter()
        logFilter.addTokenConstraints(
            *TornadoSessionSensitiveFilters.all.toTypedArray()
        )
        return TransformLogger(logger.createLogger("Network"), logFilter::filter)
    }
}
