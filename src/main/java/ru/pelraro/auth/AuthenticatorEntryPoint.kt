/*
 * Lets code outside Hilt injection get the singleton AuthenticatorConfig and Analytics. Both
 * static helpers look up this entry point through EntryPointAccessors.fromApplication, so the
 * application must be set up with Hilt.
 */
package ru.pelraro.auth

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AuthenticatorEntryPoint {
    val authenticatorConfig: AuthenticatorConfig
    val analytics: Analytics

    companion object {

        @JvmStatic
        fun configOf(context: Context): AuthenticatorConfig = getEntryPoint(context).authenticatorConfig

        @JvmStatic
        fun analyticsOf(context: Context): Analytics = getEntryPoint(context).analytics

        /**
         * Any Context works because the lookup goes through its application. Nothing is cached
         * here, so each call repeats the lookup.
         */
        private fun getEntryPoint(context: Context): AuthenticatorEntryPoint =
            EntryPointAccessors.fromApplication(context, AuthenticatorEntryPoint::class.java)
    }
}
