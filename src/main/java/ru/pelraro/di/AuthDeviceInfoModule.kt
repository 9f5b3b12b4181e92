/*
 * Registers two qualified DeviceInfoFactory bindings in the singleton component beside the
 * unqualified one: @AuthDeviceInfo yields an AuthDeviceInfoFactory and @RegDeviceInfo yields a
 * RegDeviceInfoFactory. Both request the same seven unqualified provider types, so they draw on
 * the same provider bindings as DefaultDeviceInfoFactory. The authorization factory also receives
 * the application Context. Neither method is scoped, so each injection builds a new factory.
 * Callers choose one by annotating the injection point or through AuthDeviceInfoEntryPoint.
 */
package ru.pelraro.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import ru.pelraro.deviceinfo.AppVersionProvider
import ru.pelraro.deviceinfo.AuthDeviceInfoFactory
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.deviceinfo.DeviceInfoFactory
import ru.pelraro.deviceinfo.DeviceTypeProvider
import ru.pelraro.deviceinfo.GooglePlayInfoProvider
import ru.pelraro.deviceinfo.LocaleInfoProvider
import ru.pelraro.deviceinfo.RegDeviceInfoFactory
import ru.pelraro.deviceinfo.SimOperatorProvider
import ru.pelraro.deviceinfo.TimeZoneProvider

@InstallIn(SingletonComponent::class)
@Module
class AuthDeviceInfoModule {

    @AuthDeviceInfo
    @Provides
    fun provideAuthDeviceInfoFactory(
        @ApplicationContext context: Context,
        appVersionProvider: AppVersionProvider,
        googlePlayInfoProvider: GooglePlayInfoProvider,
        deviceIdProvider: DeviceIdProvider,
        localeInfoProvider: LocaleInfoProvider,
        timeZoneProvider: TimeZoneProvider,
        simOperatorProvider: SimOperatorProvider,
        deviceTypeProvider: DeviceTypeProvider,
    ): DeviceInfoFactory {
        // Only this factory gets a Context; RegDeviceInfoFactory is built from the providers
        // alone.
        return AuthDeviceInfoFactory(
            context = context,
            appVersionProvider = appVersionProvider,
            googlePlayInfoProvider = googlePlayInfoProvider,
            deviceIdProvider = deviceIdProvider,
            localeInfoProvider = localeInfoProvider,
            timeZoneProvider = timeZoneProvider,
            simOperatorProvider = simOperatorProvider,
            deviceTypeProvider = deviceTypeProvider,
        )
    }

    @RegDeviceInfo
    @Provides
    fun provideRegDeviceInfoFactory(
        appVersionProvider: AppVersionProvider,
        googlePlayInfoProvider: GooglePlayInfoProvider,
        deviceIdProvider: DeviceIdProvider,
        localeInfoProvider: LocaleInfoProvider,
        timeZoneProvider: TimeZoneProvider,
        simOperatorProvider: SimOperatorProvider,
        deviceTypeProvider: DeviceTypeProvider,
    ): DeviceInfoFactory {
        return RegDeviceInfoFactory(
            appVersionProvider = appVersionProvider,
            googlePlayInfoProvider = googlePlayInfoProvider,
            deviceIdProvider = deviceIdProvider,
            localeInfoProvider = localeInfoProvider,
            timeZoneProvider = timeZoneProvider,
            simOperatorProvider = simOperatorProvider,
            deviceTypeProvider = deviceTypeProvider,
        )
    }
}
