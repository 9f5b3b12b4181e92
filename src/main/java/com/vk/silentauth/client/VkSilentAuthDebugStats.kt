/*
 * Sums up a list of provider results as a small JSON message and sends it as a debug stats event.
 */
package com.vk.silentauth.client

import com.vk.stat.sak.model.builders.DebugStatsEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import org.json.JSONObject

/**
 * Reports how a round of silent-auth requests went, as a SAK debug event.
 */
object VkSilentAuthDebugStats {

    private const val TYPE = "silent_auth_providers"

    fun sendStatByResults(results: List<VkSilentAuthInfoProvider.SilentAuthResult>) {
        val message = JSONObject().apply {
            put("providers", results.size)
            put("users", results.sumOf { it.infoItems.size })
            put("errors", results.count { it.exception != null })
            // Lists the distinct exception class names, joined by commas. For example, failures of
            // classes A, A and B give "A,B". The key is left out when no result failed.
            results.mapNotNull { it.exception?.javaClass?.simpleName }.distinct().takeIf { it.isNotEmpty() }?.let {
                put("error_types", it.joinToString(","))
            }
        }.toString()
        DebugStatsEventBuilder(SchemeStatSak.TypeDebugStatsItem(type = TYPE, message = message)).buildAndSend()
    }
}
