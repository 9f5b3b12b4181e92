/*
 * Hilt entry point that lets code Hilt does not inject, including Java callers, read selected
 * singleton-component bindings from a Context. Each companion getter resolves the entry point
 * through EntryPointAccessors.fromApplication and reads one property. Nothing is cached here, so
 * the lookup repeats on every call.
 */
package ru.pelraro.dependencies

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.AuthTokenProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.navigation.WebViewWorkaroundManager
import ru.pelraro.util.log.Logger

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface BaseModuleEntryPoint {

    val webViewWorkaroundManager: WebViewWorkaroundManager

    val sharedPreferences: SharedPreferences

    val dataManager: DataManager

    val authTokenProvider: AuthTokenProvider

    val logger: Logger

    val accountManagerWrapper: AccountManagerWrapper

    val mailAnalyticsKt: MailAnalyticsKt

    companion object {

        @JvmStatic
        fun getWebViewWorkaroundManager(context: Context): WebViewWorkaroundManager =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).webViewWorkaroundManager

        /**
         * Any Context works, because fromApplication resolves the component from the application
         * the context belongs to.
         */
        fun getSharedPreferences(context: Context): SharedPreferences =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).sharedPreferences

        @JvmStatic
        fun getDataManager(context: Context): DataManager =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).dataManager

        /**
         * The return types of this getter and the ones below are inferred from the matching
         * entry-point properties.
         */
        fun getAuthTokenProvider(context: Context) =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).authTokenProvider

        fun getLogger(context: Context) =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).logger

        @JvmStatic
        fun getAccountManagerWrapper(context: Context) =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).accountManagerWrapper

        fun getMailAnalyticsKt(context: Context) =
            EntryPointAccessors.fromApplication(
                context,
                BaseModuleEntryPoint::class.java
            ).mailAnalyticsKt
    }
}
