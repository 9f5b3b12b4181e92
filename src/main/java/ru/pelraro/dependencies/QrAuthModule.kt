/*
 * Supplies what the QR login flow needs: device info, network settings from configuration, an
 * asserter, and listeners for network and UI events. A single QrLoginAnalytics singleton serves as
 * both the NetworkListener and the UIEventsListener. Events from either side therefore reach the
 * same analytics object.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.QrLoginAnalytics
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.deviceinfo.DeviceInfoFactory
import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.qr_auth.data.DeviceInfoProvider
import ru.pelraro.qr_auth.data.network.NetworkConfig
import ru.pelraro.qr_auth.data.network.NetworkListener
import ru.pelraro.util.MailDeviceInfoProvider
import ru.pelraro.utils.Locator

@Module
@InstallIn(SingletonComponent::class)
internal object QrAuthModule {

    @Provides
    @Singleton
    fun provideDeviceInfoProvider(
        factory: DeviceInfoFactory
    ): DeviceInfoProvider = MailDeviceInfoProvider(factory.deviceInfo)

    @Provides
    @Singleton
    fun provideQrLoginAnalytics(
        mailAnalytics: MailAnalyticsKt
    ): QrLoginAnalytics = QrLoginAnalytics(mailAnalytics)

    /**
     * Returns the injected QrLoginAnalytics itself as the listener, so no new object is made. The
     * same holds for the UIEventsListener binding below.
     */
    @Provides
    @Singleton
    fun provideNetworkListener(
        qrLoginAnalytics: QrLoginAnalytics
    ): NetworkListener = qrLoginAnalytics

    @Provides
    @Singleton
    fun provideUIEventsListener(
        qrLoginAnalytics: QrLoginAnalytics
    ): UIEventsListener = qrLoginAnalytics

    /**
     * The asserter config is fetched by the name "qr_login_network" from an AsserterConfigFactory
     * found through the app's Locator. It is then turned into an Asserter once.
     */
    @Provides
    @Singleton
    fun provideAsserter(@ApplicationContext context: Context): Asserter {
        val asserterConfig = Locator
            .from(context)
            .locate(AsserterConfigFactory::class.java)
            .createByName("qr_login_network")
        return AsserterFactory.create(asserterConfig)
    }

    /**
     * The five qrLoginConfig fields are read once, when the singleton is first built, and copied
     * into NetworkConfig.
     */
    @Provides
    @Singleton
    fun provideNetworkConfig(
        configRepo: ConfigurationRepository
    ): NetworkConfig = NetworkConfig(
        qrScanUrlPath = configRepo.configuration.qrLoginConfig.qrScanUrlPath,
        qrInitUrl = configRepo.configuration.qrLoginConfig.qrInitUrl,
        helpUrl = configRepo.configuration.qrLoginConfig.helpUrl,
        retryCount = configRepo.configuration.qrLoginConfig.retryCount,
        retryWaitMs = configRepo.configuration.qrLoginConfig.retryWaitMs
    )
}
