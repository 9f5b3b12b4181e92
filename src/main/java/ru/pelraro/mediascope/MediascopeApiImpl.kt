/*
 * Sends one GET to a host URL on a client derived from the shared OkHttpClient, limited by the
 * configured timeout and restricted to TLS 1.2 with one cipher suite. The response body is never
 * read and is closed at once. Only exceptions are inspected, so any HTTP status counts as sent,
 * and failures are logged instead of thrown. An unparseable host makes Request.Builder throw
 * before the try block, so that exception reaches the caller.
 */
package ru.pelraro.mediascope

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import kotlin.collections.listOf
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.TlsVersion
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class MediascopeApiImpl @Inject constructor(
    baseOkHttpClient: OkHttpClient,
    appLogger: Logger,
    config: MediascopeConfiguration
) : MediascopeApi {

    private val logger = appLogger.createLogger("MediascopeApi")

    private val client: OkHttpClient = baseOkHttpClient.newBuilder()
        .connectTimeout(config.requestTimeout, TimeUnit.MILLISECONDS)
        .writeTimeout(config.requestTimeout, TimeUnit.MILLISECONDS)
        .readTimeout(config.requestTimeout, TimeUnit.MILLISECONDS)
        .connectionSpecs(
            listOf(
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384)
                    .supportsTlsExtensions(false)
                    .build()
            )
        )
        .build()

    override suspend fun sendRequest(host: String) {
        val request: Request = Request.Builder().url(host).build()

        try {
            // The call is synchronous and blocks the calling thread, since nothing here switches
            // dispatcher. The Firebase wrapper records network metrics around the call.
            FirebasePerfOkHttpClient.execute(client.newCall(request)).close()
            logger.verbose("Request was send successfully without exception $host")
        } catch (t: Throwable) {
            // Handshake and socket failures are logged as sends. UnknownHostException is not a
            // SocketException, so it gets its own branch.
            when (t) {
                is SSLHandshakeException, is SocketException -> { // assume ok
                    logger.verbose("Request was send successfully with connection exception $host")
                }
                is UnknownHostException -> logger.error("Unable to resolve host $host")
                else -> logger.error("Unable to perform request $host", t)
            }
        }
    }
}
