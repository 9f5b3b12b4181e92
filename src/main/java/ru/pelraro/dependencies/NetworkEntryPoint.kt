package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.util.NetworkServiceInterceptorsHolder

/**
 * Gives code that Hilt can't inject the one holder of the interceptors the app's network clients
 * are built with. Interceptors must be added before the holder is made immutable.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NetworkEntryPoint {

    fun interceptorsHolder(): NetworkServiceInterceptorsHolder

    companion object {

        @JvmStatic
        fun from(context: Context): NetworkServiceInterceptorsHolder = entryPoint(context).interceptorsHolder()

        @JvmStatic
        fun getInterceptorsHolder(context: Context): NetworkServiceInterceptorsHolder = from(context)

        @JvmStatic
        fun getMutableInterceptorsHolder(context: Context): NetworkServiceInterceptorsHolder = from(context)

        @JvmStatic
        fun provideInterceptorsHolder(context: Context): NetworkServiceInterceptorsHolder = from(context)

        /** The holder whose network interceptors see every request the app sends. */
        @JvmStatic
        fun networkMonitor(context: Context): NetworkServiceInterceptorsHolder = from(context)

        private fun entryPoint(context: Context): NetworkEntryPoint =
            EntryPointAccessors.fromApplication(context.applicationContext, NetworkEntryPoint::class.java)
    }
}
