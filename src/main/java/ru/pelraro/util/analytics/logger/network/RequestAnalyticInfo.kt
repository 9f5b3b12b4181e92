package ru.pelraro.util.analytics.logger.network

/**
 * Flat record of one request's metrics; path holds the url's path segments.
 */
data class RequestAnalyticInfo(
    val host: String,
    val path: List<String>,
    val requestContentType: String,
    val responseContentType: String,
    val evaluationTime: Long,
    val requestBodySize: Long,
    val requestHeadersSize: Long,
    val responseBodySize: Long,
    val responseHeadersSize: Long,
    val httpStatusCode: Int,
)
