package com.vk.sslpinning.network.okhttp.security

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The certificates that TLS connections are checked against: the platform's authorities plus, for
 * the default host, the certificates the app bundles in assets/[CERTIFICATES_DIR]. Loaded on first
 * use; listeners hear whether loading succeeded.
 */
class SSLKeyStore(private val context: Context, private val isDefaultHost: Boolean) {

    fun interface InitializationListener {
        fun onInitialized(success: Boolean, error: Throwable?)
    }

    private val listeners = CopyOnWriteArrayList<InitializationListener>()

    val keyStore: KeyStore? by lazy { load() }

    fun addInitializationListener(listener: InitializationListener) {
        listeners.add(listener)
    }

    private fun load(): KeyStore? = try {
        val store = KeyStore.getInstance(KeyStore.getDefaultType())
        store.load(null, null)
        try {
            val system = KeyStore.getInstance("AndroidCAStore")
            system.load(null, null)
            system.aliases().toList().forEach { alias -> store.setCertificateEntry(alias, system.getCertificate(alias)) }
        } catch (e: Exception) {
            // no platform CA store outside a device: only the bundled certificates are used
        }
        if (isDefaultHost) {
            val factory = CertificateFactory.getInstance("X.509")
            context.assets.list(CERTIFICATES_DIR).orEmpty().forEach { name ->
                context.assets.open("$CERTIFICATES_DIR/$name").use { input ->
                    store.setCertificateEntry("bundled_$name", factory.generateCertificate(input))
                }
            }
        }
        listeners.forEach { it.onInitialized(true, null) }
        store
    } catch (e: Exception) {
        listeners.forEach { it.onInitialized(false, e) }
        null
    }

    companion object {
        const val CERTIFICATES_DIR = "ssl_certificates"
    }
}
