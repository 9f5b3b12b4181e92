/*
 * Lets code that Hilt does not inject pull bindings from the singleton component by hand, given
 * any Context. Each companion helper resolves this entry point from the application Context and
 * calls the matching accessor. For unscoped bindings this runs the AppModule provider again, so
 * repeated calls return fresh objects, while requestListenerManager() returns the single scoped
 * instance. Helpers marked @JvmStatic can be called from Java as static methods; the others are
 * reached from Java through Companion.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.WebViewErrorAnalytics
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.data.cmd.server.RequestListenerManager
import ru.pelraro.logic.content.PermissionAccess
import ru.pelraro.util.MemoryInfoRepository
import ru.pelraro.util.analytics.counter.SessionEventLoggerCounter
import ru.pelraro.util.log.LogRepository
import ru.pelraro.util.relocation.AccountRelocationManager
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository

/**
 * Hilt generates the implementation of these accessors on the singleton component, so every return
 * type needs a binding there, such as the providers in AppModule.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppModuleEntryPoint {

    fun licenseAgreementConfig(): LicenseAgreementConfigRepository

    fun sessionEventLoggerCounter(): SessionEventLoggerCounter

    fun logRepository(): LogRepository

    /**
     * Nullable because the provider returns null when the metrics tracker lookup throws
     * IllegalStateException.
     */
    fun appMetricsTracker(): AppMetricsTracker?

    fun accountRelocationManager(): AccountRelocationManager

    fun permissionAccessHistory(): PermissionAccess.History

    fun memoryInfoRepository(): MemoryInfoRepository

    fun webViewErrorAnalytics(): WebViewErrorAnalytics

    fun requestListenerManager(): RequestListenerManager

    companion object {

        @JvmStatic
        fun licenseAgreementConfigFrom(
            context: Context
        ): LicenseAgreementConfigRepository {
            return entryPoint(context).licenseAgreementConfig()
        }

        fun appMetricsTrackerFrom(
            context: Context
        ): AppMetricsTracker? {
            return entryPoint(context).appMetricsTracker()
        }

        fun logRepositoryFrom(
            context: Context
        ): LogRepository {
            return entryPoint(context).logRepository()
        }

        @JvmStatic
        fun permissionAccessHistoryFrom(
            context: Context
        ): PermissionAccess.History {
            return entryPoint(context).permissionAccessHistory()
        }

        @JvmStatic
        fun accountRelocationManagerFrom(
            context: Context
        ): AccountRelocationManager {
            return entryPoint(context).accountRelocationManager()
        }

        @JvmStatic
        fun memoryInfoRepositoryFrom(
            context: Context
        ): MemoryInfoRepository {
            return entryPoint(context).memoryInfoRepository()
        }

        @JvmStatic
        fun eventLoggerCounter(
            context: Context
        ): SessionEventLoggerCounter {
            return entryPoint(context).sessionEventLoggerCounter()
        }

        fun webViewErrorAnalyticsFrom(
            context: Context
        ): WebViewErrorAnalytics {
            return entryPoint(context).webViewErrorAnalytics()
        }

        /**
         * Passing applicationContext lets callers hand in an activity or service Context, while
         * EntryPointAccessors.fromApplication receives the application-level Context.
         */
        private fun entryPoint(
            context: Context
        ): AppModuleEntryPoint {
            return EntryPointAccessors.fromApplication(context.applicationContext, AppModuleEntryPoint::class.java)
        }
    }
}
