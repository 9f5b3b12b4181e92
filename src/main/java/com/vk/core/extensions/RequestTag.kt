/*
 * Sealed hierarchy of tags attached to OkHttp requests; data variants carry per-request parameters
 * and the objects act as plain markers.
 */
package com.vk.core.extensions

import okhttp3.Request

sealed class RequestTag {
    data class LongPoll(val timeoutSec: Int): RequestTag()
    data class ApiRequest(val retryCount: Int, val method: String): RequestTag()
    object IgnoreExperiments: RequestTag()
    object MusicRequest : RequestTag()
    data class Stat(val id: Long) : RequestTag()
    data class Original(val request: Request) : RequestTag()
}
