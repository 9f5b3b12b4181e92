/*
 * Accepts a request's duration in milliseconds and its name for optional reporting.
 */
package ru.pelraro.network

interface RequestDurationAnalytics {

    fun sendRequestDurationAnalyticsIfEnabled(durationMilliseconds: Long, requestName: String)
}
