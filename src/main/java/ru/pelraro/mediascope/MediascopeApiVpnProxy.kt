/*
 * Gates every request on the configured mode. ENABLED forwards to the @RealMediascopeApi binding,
 * DISABLED drops it, and VPN_ONLY forwards only while the VPN is connected. Dropped requests leave
 * no log or error.
 */
package ru.pelraro.mediascope

import ru.pelraro.utils.network.VpnConnectivityChecker
import javax.inject.Inject

class MediascopeApiVpnProxy @Inject constructor(
    private val configuration: MediascopeConfiguration,
    private val connectivityChecker: VpnConnectivityChecker,
    @RealMediascopeApi private val api: MediascopeApi
) : MediascopeApi {

    override suspend fun sendRequest(host: String) {
        when (configuration.mode) {
            MediascopeConfiguration.Mode.ENABLED -> api.sendRequest(host)
            MediascopeConfiguration.Mode.DISABLED -> { /* no-op */ }
            MediascopeConfiguration.Mode.VPN_ONLY -> {
                // The VPN check runs again for each request, so a request made while connected can
                // be followed by one that is silently dropped after the VPN disconnects.
                if (connectivityChecker.isVpnConnected()) { // Connected to VPN -> Send request
                    api.sendRequest(host)
                } else { // Disconnected from VPN -> Mediascope disabled
                    // no-op;
                }
            }
        }
    }
}
