/*
 * Builds the device information graph in the singleton component. Each provider is constructed
 * from the application context, except the time zone one, which needs none.
 * provideDeviceInfoFactory takes the app version, Google Play, device id, locale, time zone, SIM
 * operator and device type providers and hands them to DefaultDeviceInfoFactory. The bindings
 * carry no scope annotation, so Dagger runs the matching method again for each injection and every
 * consumer gets a fresh instance. DeviceIdProvider is requested here but not constructed by this
 * module.
 */
package ru.pelraro.deviceinfo.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.deviceinfo.AppVersionProvider
import ru.pelraro.deviceinfo.DefaultAppVersionProvider
import ru.pelraro.deviceinfo.DefaultDeviceInfoFactory
import ru.pelraro.deviceinfo.DefaultDeviceTypeProvider
import ru.pelraro.deviceinfo.DefaultGooglePlayInfoProvider
import ru.pelraro.deviceinfo.DefaultLocaleInfoProvider
import ru.pelraro.deviceinfo.DefaultSimOperatorProvider
import ru.pelraro.deviceinfo.DefaultTimeZoneProvider
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.deviceinfo.DeviceInfoFactory
import ru.pelraro.deviceinfo.DeviceTypeProvider
import ru.pelraro.deviceinfo.GooglePlayInfoProvider
import ru.pelraro.deviceinfo.LocaleInfoProvider
import ru.pelraro.deviceinfo.SimOperatorProvider
import ru.pelraro.deviceinfo.TimeZoneProvider

@Module
@InstallIn(SingletonComponent::class)
class DeviceInfoModule {

    @Provides
    fun provideAppVersionProvider(@ApplicationContext context: Context): AppVersionProvider =
        DefaultAppVersionProvider(context)

    @Provides
    fun provideDeviceInfoFactory(
        appVersionProvider: AppVersionProvider,
        googlePlayInfoProvider: GooglePlayInfoProvider,
        deviceIdProvider: DeviceIdProvider,
        localeInfoProvider: LocaleInfoProvider,
        timeZoneProvider: TimeZoneProvider,
        simOperatorProvider: SimOperatorProvider,
        deviceTypeProvider: DeviceTypeProvider,
    ): DeviceInfoFactory {
        // Named arguments keep each provider matched to its constructor parameter even if the
        // parameter order changes.
        return DefaultDeviceInfoFactory(
            appVersionProvider = appVersionProvider,
            googlePlayInfoProvider = googlePlayInfoProvider,
            deviceIdProvider = deviceIdProvider,
            localeInfoProvider = localeInfoProvider,
            timeZoneProvider = timeZoneProvider,
            simOperatorProvider = simOperatorProvider,
            deviceTypeProvider = deviceTypeProvider,
        )
    }

    @Provides
    fun provideDeviceTypeProvider(
        @ApplicationContext context: Context,
    ): DeviceTypeProvider = DefaultDeviceTypeProvider(context)

    @Provides
    fun provideGooglePlayInfoProvider(@ApplicationContext context: Context): GooglePlayInfoProvider =
        DefaultGooglePlayInfoProvider(context)

    @Provides
    fun provideLocaleInfoProvider(@ApplicationContext context: Context): LocaleInfoProvider =
        DefaultLocaleInfoProvider(context)

    @Provides
    fun provideSimOperatorProvider(@ApplicationContext context: Context): SimOperatorProvider =
        DefaultSimOperatorProvider(context)

    @Provides
    fun provideTimeZoneProvider(): TimeZoneProvider =
        DefaultTimeZoneProvider()

}
