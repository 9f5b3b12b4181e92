/*
 * Builds the OkHttpClient used for uploads, combining TLS trust derived from a certificate bundled
 * in raw resources with an interceptor that sets every request's User-Agent. The header value is
 * assembled from a fixed SDK version, the app package name and the JVM http.agent property.
 */
package ru.ok.tracer.upload

import android.content.Context
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/** Utility object for creating [OkHttpClient]
 */

internal object HttpClientUtils {

    /** [Interceptor] that is used for replacing "User-Agent" header */
    private class UserAgentInterceptor(private val context: Context): Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // header() replaces any existing User-Agent instead of adding a second one, and the
            // value is rebuilt for each request.
            val newRequest = chain.request().newBuilder().header("User-Agent", buildUserAgent(context)).build()
            return chain.proceed(newRequest)
        }
    }

    /** Builds OkHttpClient with necessary attributes */
    @JvmStatic
    fun createHttpClient(context: Context): OkHttpClient {
        val keystore = TrustManagerUtils.createKeyStore()
        // The same trust manager is passed both to the socket factory and to the builder, so both
        // use one trust configuration.
        val trustManagerFactory = TrustManagerUtils.createTrustManagerFactory(TrustManagerUtils.readCertificate(context, R.raw.rootca_ssl_rsa2022))
        val trustManager: X509TrustManager = TrustManagerUtils.createTrustManager(keystore, trustManagerFactory)
        val sslSocketFactory: SSLSocketFactory = TrustManagerUtils.createSslSocketFactory(trustManager)

        return OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManager)
            .addInterceptor(UserAgentInterceptor(context))
            .build()
    }

    /** Builds the "User-Agent" value from the SDK version, the package name and the system agent */
    @JvmStatic
    fun buildUserAgent(context: Context): String {
        val result = StringBuilder()

        result.append("TracerSDK/")
        result.append("0.2.14")
        result.append(" ")
        result.append("App/")
        result.append(context.packageName)
        result.append(" ")

        // For example, package com.example.app with http.agent "Dalvik/2.1.0" yields
        // "TracerSDK/0.2.14 App/com.example.app Dalvik/2.1.0". When the property is null, a fixed
        // fallback string keeps that last segment present.
        val systemUserAgent = System.getProperty("http.agent")
        if (systemUserAgent != null) {
            result.append(systemUserAgent)
        } else {
            result.append("Dalvik/Unknown (Linux; U; Android Unknown; Device Unknown Build/Unknown)")
        }

        return result.toString()
    }
}
