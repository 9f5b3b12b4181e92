/*
 * Builds one OkHttp client that every created network service shares, and rebuilds it once the
 * actual configuration arrives. The constructor builds a base client with a fixed connection pool,
 * no pings, no retries and the holder's interceptors. When a preference flag is set, it also
 * accepts every certificate and hostname. When the configuration listener fires, the current
 * client is copied with the configured ping interval, and interceptors added to the holder since
 * construction are appended. The holder is then frozen and the copy replaces the volatile field,
 * while services created earlier keep the client they were given.
 */
package ru.pelraro.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.preference.PreferenceManager
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.network.InterceptorsHolder
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.service.NetworkService
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.util.log.Log

class NetworkServiceFactoryImpl(
    context: Context,
    interceptorsHolder: NetworkServiceInterceptorsHolder
) : NetworkServiceFactory {

    /**
     * Volatile so that a client swapped in by the configuration listener is visible to later
     * getOkHttpClient calls from any thread.
     */
    @Volatile
    private var okHttpClient: OkHttpClient = createOkHttpClient(context, interceptorsHolder)

    init {
        // Registered in init, which runs after the field above is initialised, so
        // reconfigureClient always finds a built client to copy.
        InitConfigurationRepoManager.from(context)
            .addActualConfigurationListener {
                reconfigureClient(this, context, interceptorsHolder)
            }
    }

    private fun createOkHttpClient(
        context: Context,
        interceptorsHolder: InterceptorsHolder
    ): OkHttpClient {
        // Idle connections are evicted after 10 000 ms, and at most six idle ones are kept in the
        // pool.
        val eachConnectionTimeout = 10000L
        val maxIdleConnections = 6
        val connectionPool = ConnectionPool(maxIdleConnections, eachConnectionTimeout, TimeUnit.MILLISECONDS)

        val builder = OkHttpClient.Builder()
        // The trust preference is read only here, at construction; reconfigureClient keeps these
        // SSL settings by copying through newBuilder rather than reading the flag again.
        installTrustAllCerts(builder, context)
        // Interceptors are registered in the holder's insertion order, which is the order OkHttp
        // runs them in.
        interceptorsHolder.getInterceptors().forEach { builder.addInterceptor(it) }
        interceptorsHolder.getNetworkInterceptors().forEach { builder.addNetworkInterceptor(it) }

        // A ping interval of 0 sends no HTTP/2 pings until reconfiguration applies the configured
        // value, and failed connections are not retried automatically.
        return builder
            .connectionPool(connectionPool)
            .pingInterval(0, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }


    /**
     * Each call wraps whichever client is current at that moment, so a later reconfiguration does
     * not reach services created before it.
     */
    override fun createNetworkService(): NetworkService = OkHttpService(getOkHttpClient())

    override fun getOkHttpClient(): OkHttpClient = okHttpClient

    /**
     * Returns without changes unless the default-preferences boolean "trust_all_ssl_cert" is true;
     * it defaults to false.
     */
    private fun installTrustAllCerts(builder: OkHttpClient.Builder, context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val trustAllCerts = prefs.getBoolean("trust_all_ssl_cert", false)
        if (!trustAllCerts) return

        try {
            // Create a trust manager that does not validate certificate chains
            val trustAllCertsList = arrayOf<TrustManager>(
                    @SuppressLint("CustomX509TrustManager")
                    object : X509TrustManager {
                        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                        }

                        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                        }

                        override fun getAcceptedIssuers(): Array<X509Certificate> {
                            return arrayOf()
                        }
                    })

            // Install the all-trusting trust manager
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCertsList, SecureRandom())

            val sslSocketFactory = sslContext.socketFactory

            // OkHttp takes the trust manager together with the socket factory, and the cast holds
            // because the array contains only the X509TrustManager created above.
            builder.sslSocketFactory(sslSocketFactory, trustAllCertsList[0] as X509TrustManager)
            // Every hostname is accepted, so a mismatch between the certificate and the host is
            // not rejected either.
            builder.hostnameVerifier { _, _ -> true }
        } catch (e: NoSuchAlgorithmException) {
            // On either failure the builder keeps its default SSL settings, and client
            // construction carries on.
            log.d("Failed to install trustManager", e)
        } catch (e: KeyManagementException) {
            log.d("Failed to install trustManager", e)
        }
    }

    companion object {
        private val log = Log.getLog("NetworkServiceFactoryImpl")
        /**
         * Starting from the current client's builder keeps its pool, SSL settings and already
         * registered interceptors, so only the ping interval and new interceptors change.
         */
        private fun reconfigureClient(
            impl: NetworkServiceFactoryImpl,
            context: Context,
            interceptorsHolder: NetworkServiceInterceptorsHolder
        ) {
            val builder: OkHttpClient.Builder = impl.getOkHttpClient().newBuilder()
            val configurationRepository = ConfigurationRepository.from(context)
            builder.pingInterval(
                configurationRepository.getConfiguration().okHttpPingInterval.toLong(),
                TimeUnit.MILLISECONDS
            )
            // Snapshots of what the copied builder already holds, so only interceptors added to
            // the holder after construction are appended. For example, holder [A, B, C] and
            // builder [A, B] append only C, and running the listener twice adds nothing new.
            val existingInterceptors = builder.interceptors().toSet()
            val existingNetworkInterceptors = builder.networkInterceptors().toSet()
            interceptorsHolder.getInterceptors().minus(existingInterceptors).forEach { builder.addInterceptor(it) }
            interceptorsHolder.getNetworkInterceptors().minus(existingNetworkInterceptors).forEach { builder.addNetworkInterceptor(it) }
            // After this, additions to the holder warn in release builds and throw otherwise,
            // because they would no longer reach the client.
            interceptorsHolder.makeImmutable()
            // Replaces the shared client for later createNetworkService and getOkHttpClient calls.
            impl.okHttpClient = builder.build()
            log.d("Interceptors of http client: ${ impl.okHttpClient.interceptors }")
            log.d("Network interceptors of http client: ${ impl.okHttpClient.networkInterceptors }")
        }
    }
}
