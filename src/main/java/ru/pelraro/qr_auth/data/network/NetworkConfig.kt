/*
 * Holds the URLs and retry settings used by the QR authentication network code.
 */
package ru.pelraro.qr_auth.data.network

data class NetworkConfig(
    val qrScanUrlPath: String,
    val qrInitUrl: String,
    val helpUrl: String,
    val retryCount: Int,
    val retryWaitMs: Int
)
