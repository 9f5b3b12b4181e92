/*
 * Gives code outside Hilt's constructor injection, such as anything holding only a Context, access
 * to the singleton-component bindings for analytics, config and CallerIdentification. Each static
 * getter resolves the entry point from the application context and reads one property, and nothing
 * is cached here, so every call repeats the entry point lookup.
 */
package ru.pelraro.calleridentification.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CallIdentEntryPoint {
    val analytics: CallerIdentificationAnalytics
    val config: CallerIdentificationConfig
    val callerIdentification: CallerIdentification

    companion object {
        private fun entryPointFor(context: Context): CallIdentEntryPoint {
            // Normalizes to the application context so the singleton component is reached whatever
            // Context the caller passes in.
            val appContext = context.applicationContext
            return EntryPointAccessors.fromApplication(
                appContext,
                CallIdentEntryPoint::class.java
            )
        }

        fun getCallerIdentification(context: Context): CallerIdentification {
            return entryPointFor(context).callerIdentification
        }

        fun getAnalytics(context: Context): CallerIdentificationAnalytics {
            return entryPointFor(context).analytics

        }

        fun getConfig(context: Context): CallerIdentificationConfig {
            return entryPointFor(context).config
        }
    }
}
