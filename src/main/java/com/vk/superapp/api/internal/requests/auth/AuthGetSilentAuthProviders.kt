package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.VkAuthSilentAuthProvider
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The apps whose signed-in account this app may offer for a silent sign-in (auth.getSilentAuthProviders).
 */
class AuthGetSilentAuthProviders : WebApiRequest<List<VkAuthSilentAuthProvider>>("auth.getSilentAuthProviders") {

    init {
        setAnonymous(true)
    }

    override fun parse(responseJson: JSONObject): List<VkAuthSilentAuthProvider> =
        responseJson.response().optJSONArray("items").objects().map { VkAuthSilentAuthProvider(it.optInt("app_id"), it.optString("package_name"), it.optString("digest_hash")) }
}
