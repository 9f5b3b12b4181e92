/*
 * Binds the QR login object graph in the singleton component. It builds a dedicated OkHttpClient
 * from the shared one and tags it @QrLoginOkHttpClient. The QrAuthApi is built on that client, the
 * repository on the API, and the interactor on the repository. NetworkConfig reaches every layer,
 * and it also sets the client's retry count and wait.
 */
package ru.pelraro.qr_auth.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.qr_auth.QrLoginInteractor
import ru.pelraro.qr_auth.QrLoginRepository
import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.qr_auth.data.DeviceInfoProvider
import ru.pelraro.qr_auth.data.QrAuthApi
import ru.pelraro.qr_auth.data.QrLoginRepositoryImpl
import ru.pelraro.qr_auth.data.network.LogNetworkInterceptor
import ru.pelraro.qr_auth.data.network.NetworkConfig
import ru.pelraro.qr_auth.data.network.NetworkListener
import ru.pelraro.qr_auth.data.network.QrAuthApiClient
import ru.pelraro.qr_auth.data.network.RetryInterceptor
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.network.VpnConnectivityChecker

@Module
@InstallIn(SingletonComponent::class)
object QrLoginModule {

    /**
     * RetryInterceptor is added first, so it wraps LogNetworkInterceptor, and every retry attempt
     * passes through that interceptor again. newBuilder copies the shared client's settings and
     * adds to the copy, leaving the shared client as it is. The 7-second call timeout covers the
     * whole call, so all attempts and waits share it.
     */
    @QrLoginOkHttpClient
    @Provides
    fun provideQrLoginOkHttpClient(
        okHttpClient: OkHttpClient,
        networkListener: NetworkListener,
        networkConfig: NetworkConfig,
        @QrLoginAsserter asserter: Asserter,
        vpnConnectivityChecker: VpnConnectivityChecker
    ): OkHttpClient =
        okHttpClient.newBuilder()
            .addInterceptor(
                RetryInterceptor(
                    retryCount = networkConfig.retryCount,
                    retryWaitMs = networkConfig.retryWaitMs.toLong()
                )
            )
            .addInterceptor(
                LogNetworkInterceptor(
                    networkListener = networkListener,
                    asserter = asserter,
                    vpnConnectivityChecker = vpnConnectivityChecker
                )
            )
            .callTimeout(7, TimeUnit.SECONDS)
            .build()

    /**
     * Takes the qualified client, not the plain one, so API calls get the retry and timeout
     * behaviour set up above.
     */
    @Provides
    // The generated factory calls the module-mangled name of the former internal function.
    @JvmName("provideQrAuthApi\$qr_auth_release")
    fun provideQrAuthApi(
        networkConfig: NetworkConfig,
        @QrLoginOkHttpClient okHttpClient: OkHttpClient,
        deviceInfoProvider: DeviceInfoProvider
    ): QrAuthApi =
        QrAuthApiClient(
            networkConfig = networkConfig,
            okHttpClient = okHttpClient,
            deviceInfoProvider = deviceInfoProvider
        )

    /**
     * Wraps the repository bound below together with the UI events listener and the logger.
     */
    @Provides
    // The generated factory calls the module-mangled name of the former internal function.
    @JvmName("provideQrLoginInteractor\$qr_auth_release")
    fun provideQrLoginInteractor(
        repository: QrLoginRepository,
        uiEventsListener: UIEventsListener,
        networkConfig: NetworkConfig,
        logger: Logger
    ): QrLoginInteractor =
        QrLoginInteractor(
            logger = logger,
            repository = repository,
            uiEventsListener = uiEventsListener,
            networkConfig = networkConfig
        )

    /**
     * Exposes QrLoginRepositoryImpl only through its QrLoginRepository interface, backed by the
     * API from provideQrAuthApi.
     */
    @Provides
    // The generated factory calls the module-mangled name of the former internal function.
    @JvmName("provideQrLoginRepository\$qr_auth_release")
    fun provideQrLoginRepository(
        qrAuthApi: QrAuthApi,
        networkConfig: NetworkConfig,
        logger: Logger
    ): QrLoginRepository =
        QrLoginRepositoryImpl(
            qrAuthApi = qrAuthApi,
            networkConfig = networkConfig,
            logger = logger
        )
}
