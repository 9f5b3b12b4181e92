/*
 * Classifies a provider JSON object by which top-level keys it has.
 */
package ru.pelraro.data.cmd.imap

import org.json.JSONObject

object ProviderInfoTypeResolver {
    const val SERVER_CONFIG = 201
    const val FULL_PROVIDER = 200
    const val INVALID = 202

    @JvmStatic
    fun resolveType(providerInfo: JSONObject): Int {
        // This check runs first, so an object with imap, smtp and domain-match is classed as
        // SERVER_CONFIG.
        return if (providerInfo.has("imap") && providerInfo.has("smtp")) {
            SERVER_CONFIG
        } else if (providerInfo.has("domain-match")) {
            FULL_PROVIDER
        } else {
            // neither a server config nor a full provider
            INVALID
        }
    }
}
