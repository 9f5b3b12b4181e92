package com.vk.sslpinning.network.okhttp.trust

import android.net.http.X509TrustManagerExtensions
import com.vk.sslpinning.SSLFactoryProvider
import com.vk.sslpinning.network.okhttp.security.SSLCertificateStore
import java.security.GeneralSecurityException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The socket factory is built with this object as its only trust manager, so every handshake check
 * goes through the overrides below.
 */
class SSLTrustManager(certificateStore: SSLCertificateStore) : SSLFactoryProvider {

    private var trustManager: X509TrustManager? = null
    private var trustManagers: Array<TrustManager>? = null
    private var trustManagerExtensions: X509TrustManagerExtensions? = null
    private val socketFactory: SSLSocketFactory

    init {
        // createTrustManager also fills trustManagers, so it must run before anything reads that
        // field. It returns a non-null manager or throws, so after construction trustManager is
        // never null.
        trustManager = createTrustManager(certificateStore)
        trustManagerExtensions = X509TrustManagerExtensions(trustManager)

        socketFactory = createSocketFactory(this)
        trustManagerExtensions = trustManager?.let { X509TrustManagerExtensions(it) }
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        trustManager?.checkClientTrusted(chain, authType)
    }

    private fun createTrustManager(store: SSLCertificateStore): X509TrustManager {
        return try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(store.keyStore)
            trustManagers = trustManagerFactory.trustManagers
            // Construction fails unless the factory yields exactly one X509TrustManager.
            if (trustManagers!!.size != 1 || trustManagers!![0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            trustManagers!![0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // Any GeneralSecurityException from the factory or the key store ends construction
            // with an AssertionError that carries no cause.
            throw AssertionError()
        }
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        trustManager?.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate>? {
        return trustManager?.acceptedIssuers
    }

    /**
     * Returns a trusted certificate chain for `hostname`.
     *
     *
     * The server's TLS certificate chain must be valid according to the scheme used in the TLS
     * `keyExchange`.
     *
     * @param certs     the ordered certificate chain, leaf first and root last.
     * @param authType  the authentication type.
     * @param hostname  the remote host with which the chain is associated.
     * @return the trusted chain, or the given chain when no extensions are available
     * @throws CertificateException if a trusted chain could not be built.
     */
    @Throws(CertificateException::class)
    fun checkServerTrusted(certs: Array<X509Certificate>?, authType: String, hostname: String?): List<X509Certificate> {
        return trustManagerExtensions?.checkServerTrusted(certs, authType, hostname)
                ?: (certs?.toList() ?: emptyList())
    }

    override fun getFactory(): SSLSocketFactory {
        return socketFactory
    }

    companion object {

        private fun createSocketFactory(manager: TrustManager): SSLSocketFactory {
            try {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(manager), null)
                // A session cache size of 0 means no size limit, not no caching.
                sslContext.clientSessionContext.sessionCacheSize = 0
                // Cached client sessions expire after 900 seconds, which is 15 minutes.
                sslContext.clientSessionContext.sessionTimeout = 900
                return sslContext.socketFactory
            } catch (e: Exception) {
                // Any failure while setting up the context surfaces as an AssertionError, with the
                // original exception as its cause.
                throw AssertionError(e)
            }
        }
    }
}
