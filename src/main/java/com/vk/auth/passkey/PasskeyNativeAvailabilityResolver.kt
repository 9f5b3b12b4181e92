/*
 * Decides whether passkey sign-in can be offered: the device needs Google Play services reported
 * as SUCCESS and Android 9 (API 28) or later, and the service check also requires AuthLibBridge to
 * report passkeys configured.
 */
package com.vk.auth.passkey

import android.content.Context
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.vk.auth.internal.AuthLibBridge
import kotlin.Lazy

internal object PasskeyNativeAvailabilityResolver {

    /**
     * Context is read from AuthLibBridge on first use.
     */
    private val appContextLazy: Lazy<Context> = lazy(AppContextProvider)

    fun isPasskeyAvailableByHardware(): Boolean {
        val googleAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContextLazy.value) == ConnectionResult.SUCCESS
        val osSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

        return googleAvailable && osSupported
    }

    fun isPasskeyConfiguredByService(): Boolean {
        return AuthLibBridge.isPasskeyConfigured() && isPasskeyAvailableByHardware()
    }

    private object AppContextProvider : () -> Context {
        override fun invoke(): Context = AuthLibBridge.appContext
    }
}
