/*
 * Hands the SDK singleton four providers in one call: the given device info factory, the host and
 * scheme resource ids, an account lookup over the given wrapper, and the OAuth factory object.
 */
package ru.pelraro.auth.authorizesdkinit

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.authorizesdk.external.BadExternalSingleton
import ru.pelraro.deviceinfo.RegDeviceInfoFactory

object AuthorizeSdkInit {
    fun initialize(accountManager: AccountManagerWrapper, deviceInfoFactory: RegDeviceInfoFactory) {
        BadExternalSingleton.initDeviceInfoFactory(deviceInfoFactory)
        BadExternalSingleton.initHostSchemeResProvider(HostSchemeProviderImpl)
        BadExternalSingleton.initAccountManagerProvider(AccountManagerProviderImpl(accountManager))
        BadExternalSingleton.initAuthProvider(AuthProviderImpl)
    }
}
