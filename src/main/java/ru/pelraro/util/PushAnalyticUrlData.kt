/*
 * Holds the four fields of a push analytics URL and parses such URLs, accepting only "open"
 * events.
 */
package ru.pelraro.util

import android.net.Uri
import ru.pelraro.util.log.Log

data class PushAnalyticUrlData(
    val event: String,
    val pushTokenHash: String,
    val campaignId: String,
    val account: String
) {
    companion object {
        private val log = Log.getLog("AnalyticUrlRequest")

        @JvmStatic
        fun fromUrl(url: String?): PushAnalyticUrlData? {
            return try {
                val builtUri = Uri.parse(url)
                // Indexing a short segment list throws instead of returning null, so such URLs end
                // in the catch below.
                val event = builtUri?.pathSegments?.get(2) ?: return null

                if (event.isEmpty()) {
                    log.d("event field is empty")
                    return null
                }

                if (event != "open") {
                    log.d("it's not \"open\" event")
                    return null
                }

                val pushTokenHash = builtUri.getQueryParameter("push_token_hash") ?: return null
                val campaignId = builtUri.getQueryParameter("campaign_id") ?: return null
                val account = builtUri.pathSegments?.get(6) ?: return null

                return PushAnalyticUrlData(event, pushTokenHash, campaignId, account)
            } catch (e: Exception) {
                log.w("parsing PushAnalyticUrlData failed", e)
                null
            }
        }
    }
}
