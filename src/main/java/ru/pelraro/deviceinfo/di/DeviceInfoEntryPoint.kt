/*
 * Exposes the singleton-component bindings for DeviceInfoFactory, DeviceIdProvider and
 * LocaleInfoProvider to code that Hilt cannot inject, such as plain classes or Java callers. Each
 * static helper looks up the entry point from the application component and reads one property.
 * Nothing is cached here, so every call goes back through the component.
 */
package ru.pelraro.deviceinfo.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.deviceinfo.DeviceInfoFactory
import ru.pelraro.deviceinfo.LocaleInfoProvider

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DeviceInfoEntryPoint {

    val deviceInfoFactory: DeviceInfoFactory

    val deviceIdProvider: DeviceIdProvider

    val localeInfoProvider: LocaleInfoProvider

    companion object {
        @JvmStatic
        fun deviceInfoFactory(context: Context): DeviceInfoFactory =
            resolveEntryPoint(context).deviceInfoFactory

        @JvmStatic
        fun obtainDeviceIdProvider(context: Context): DeviceIdProvider =
            resolveEntryPoint(context).deviceIdProvider

        @JvmStatic
        fun obtainLocaleInfoProvider(context: Context): LocaleInfoProvider =
            resolveEntryPoint(context).localeInfoProvider

        fun resolveEntryPoint(context: Context): DeviceInfoEntryPoint {
            // Any Context, such as an Activity, works here because only its application context is
            // passed on.
            val appContext = context.applicationContext
            // Retrieves this entry point from the application component
            return EntryPointAccessors.fromApplication<DeviceInfoEntryPoint>(
                appContext,
                DeviceInfoEntryPoint::class.java
            )
        }
    }
}
