package ru.ok.tracer.upload

import android.content.Context
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS trust for the upload client: the system's certificate authorities plus the certificate the
 * SDK bundles.
 */
internal object TrustManagerUtils {

    /**
     * The platform's CA store, or null where it has none (the default authorities are then used).
     */
    fun createKeyStore(): KeyStore? = try {
        KeyStore.getInstance("AndroidCAStore").apply { load(null) }
    } catch (e: Exception) {
        null
    }

    fun readCertificate(context: Context, resId: Int): Certificate =
        context.resources.openRawResource(resId).use {
            CertificateFactory.getInstance("X.509").generateCertificate(it)
        }

    /**
     * A factory that trusts exactly the given certificate.
     */
    fun createTrustManagerFactory(certificate: Certificate): TrustManagerFactory {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        keyStore.setCertificateEntry("tracer_ca", certificate)
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
    }

    /**
     * Trusts a chain that either the system authorities (from keyStore) or the extra factory trust.
     */
    fun createTrustManager(keyStore: KeyStore?, extra: TrustManagerFactory): X509TrustManager {
        val system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
        val additional = extra.trustManagers.filterIsInstance<X509TrustManager>().first()
        return object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
                system.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
                try {
                    system.checkServerTrusted(chain, authType)
                } catch (e: CertificateException) {
                    additional.checkServerTrusted(chain, authType)
                }
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> =
                system.acceptedIssuers + additional.acceptedIssuers
        }
    }

    fun createSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        return sslContext.socketFactory
    }
}
