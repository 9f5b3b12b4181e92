/*
 * Process-wide holder for four providers that other code reads directly. Each init method stores
 * its argument only on the first call and silently ignores later calls, so the first instance
 * registered stays in use. Reading a property before its init call throws
 * UninitializedPropertyAccessException.
 */
package ru.pelraro.authorizesdk.external

import ru.pelraro.authorizesdk.auth.providers.AccountManagerProvider
import ru.pelraro.authorizesdk.auth.providers.AuthProvider
import ru.pelraro.authorizesdk.data.request.resources.HostSchemeResProvider
import ru.pelraro.deviceinfo.DeviceInfoFactory

object BadExternalSingleton {
    lateinit var deviceInfoFactory: DeviceInfoFactory
        private set

    lateinit var hostSchemeResProvider: HostSchemeResProvider
        private set

    lateinit var accountManagerProvider: AccountManagerProvider
        private set

    /**
     * Unlike the other three, this has a public setter, so it can be assigned directly and bypass
     * the first-write-wins guard in initAuthProvider.
     */
    lateinit var authProvider: AuthProvider

    /**
     * Checks isInitialized, so a second provider passed here never replaces the first.
     */
    fun initAuthProvider(authProvider: AuthProvider) {
        if (this::authProvider.isInitialized) return
        this.authProvider = authProvider
    }

    fun initAccountManagerProvider(accountManagerProvider: AccountManagerProvider) {
        if (this::accountManagerProvider.isInitialized) return
        this.accountManagerProvider = accountManagerProvider
    }

    fun initDeviceInfoFactory(devInfoProv: DeviceInfoFactory) {
        if (this::deviceInfoFactory.isInitialized) return
        deviceInfoFactory = devInfoProv
    }

    fun initHostSchemeResProvider(hostSchemeResProv: HostSchemeResProvider) {
        if (this::hostSchemeResProvider.isInitialized) return
        hostSchemeResProvider = hostSchemeResProv
    }
}
