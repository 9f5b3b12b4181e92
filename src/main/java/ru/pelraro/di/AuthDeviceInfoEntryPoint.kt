/*
 * Gives non-injected code access to the two qualified DeviceInfoFactory bindings, one for
 * authorization requests and one for registration, by reading them from the singleton component
 * through Hilt's entry point mechanism.
 */
package ru.pelraro.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.deviceinfo.DeviceInfoFactory

@InstallIn(SingletonComponent::class)
@EntryPoint
interface AuthDeviceInfoEntryPoint {

    @get:AuthDeviceInfo
    val authDeviceInfoFactory: DeviceInfoFactory

    @get:RegDeviceInfo
    val regDeviceInfoFactory: DeviceInfoFactory

    companion object {
        @JvmStatic
        fun obtainAuthDeviceInfoFactory(context: Context): DeviceInfoFactory =
            resolveEntryPoint(context).authDeviceInfoFactory

        @JvmStatic
        fun obtainRegDeviceInfoFactory(context: Context): DeviceInfoFactory =
            resolveEntryPoint(context).regDeviceInfoFactory

        fun resolveEntryPoint(context: Context): AuthDeviceInfoEntryPoint {
            // Any Context works since only its application context is used for the lookup.
            val appContext = context.applicationContext
            // Retrieves this entry point from the application component
            return EntryPointAccessors.fromApplication<AuthDeviceInfoEntryPoint>(
                appContext,
                AuthDeviceInfoEntryPoint::class.java
            )
        }
    }
}
