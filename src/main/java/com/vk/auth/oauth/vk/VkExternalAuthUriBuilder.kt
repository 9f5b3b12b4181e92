package com.vk.auth.oauth.vk

import android.net.Uri

/**
 * Builds the URIs of a sign-in through an outside provider: the web page from the remote URL template with the
 * set parameters as its query, and the base URI that a provider app answers.
 */
internal class VkExternalAuthUriBuilder {

    private val params = LinkedHashMap<String, String>()

    fun uuid(uuid: String) = apply { params["uuid"] = uuid }

    fun redirectUrl(redirectUrl: String) = apply { params["redirect_uri"] = redirectUrl }

    /** Asks for an authorization code (PKCE with S256) instead of a token. */
    fun activateCodeFlow() = apply {
        params["response_type"] = "code"
        params["code_challenge_method"] = "S256"
    }

    fun state(state: String) = apply { params["state"] = state }

    fun codeChallenge(codeChallenge: String) = apply { params["code_challenge"] = codeChallenge }

    fun action(action: String) = apply { params["action"] = action }

    fun buildForWeb(urlTemplate: String): Uri {
        val builder = Uri.parse(urlTemplate).buildUpon()
        params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        return builder.build()
    }

    companion object {

        /** The provider app answers a URI whose scheme is its own package name. */
        fun buildAppBaseUri(hostPackage: String): Uri = Uri.Builder().scheme(hostPackage).build()
    }
}
