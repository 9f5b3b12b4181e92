package ru.pelraro.util.analytics.logger.network

/**
 * Flat record of one request's metrics; elements of path may be null.
 */
data class RequestAnalyticInfo(
    val host: String,
    val path: List<Any?>,
    val requestContentType: String,
    val responseContentType: String,
    val evaluationTime: Long,
    val requestBodySize: Long,
    val requestHeadersSize: Long,
    val responseBodySize: Long,
    val responseHeadersSize: Long,
    val httpStatusCode: Int,
)
