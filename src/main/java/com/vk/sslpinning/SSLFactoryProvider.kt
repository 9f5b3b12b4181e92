package com.vk.sslpinning

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * A trust manager that also hands out the socket factory built on it.
 */
interface SSLFactoryProvider : X509TrustManager {
    fun getFactory(): SSLSocketFactory
}
