/*
 * Contract for calling a callback URL, reporting success or failure as Result.
 */
package com.vk.pushme.network

interface AnalyticsApi {

    suspend fun sendRequest(callbackUrl: String): Result<Unit>
}
