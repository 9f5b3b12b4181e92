package com.vk.sslpinning.network.okhttp.security

import java.security.KeyStore

/**
 * The key store TLS checks use; with pinning off it is null, which means the platform defaults.
 */
class SSLCertificateStore(
    private val sslKeyStore: SSLKeyStore,
    private val pinningEnabled: Boolean = true,
) {
    val keyStore: KeyStore?
        get() = if (pinningEnabled) sslKeyStore.keyStore else null
}
