/*
 * Builds the web sign-in URI for an app. getAuthUri pairs the app's remote connect config, cached
 * per app id, with a continuation response chosen by the source subclass, then buildAuthUri fills
 * the config's URL template. getEduAuthUri reads a second URL from the same cached config. Both
 * deliver their result on the Android main thread.
 */
package com.vk.auth.oauth.vk

import android.net.Uri
import android.util.Base64
import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class VkExternalAuthUrlProvider {
    /**
     * Configs keyed by app id. A config is stored only after a successful fetch, so a failed
     * request is retried on the next call, and a cached entry skips the request.
     */
    private val remoteConfigCache = ConcurrentHashMap<Int, VkConnectRemoteConfig>()

    /**
     * The subclass decides how getAuthUri obtains the continuation token. PhoneConfirmation also
     * carries the sid that is passed to that request.
     */
    sealed class GetAuthUrlSource(
        val appId: Int,
        val uuid: String,
        val redirectUrl: String,
        val codeChallenge: String?,
        val state: String?
    ) {
        class Default(
            appId: Int,
            uuid: String,
            redirectUrl: String,
            codeChallenge: String?,
            state: String?
        ) : GetAuthUrlSource(appId, uuid, redirectUrl, codeChallenge, state)

        class SilentHost(
            appId: Int,
            uuid: String,
            redirectUrl: String,
            codeChallenge: String?,
            state: String?
        ) : GetAuthUrlSource(appId, uuid, redirectUrl, codeChallenge, state)

        class PhoneConfirmation(
            val sid: String,
            appId: Int,
            uuid: String,
            redirectUrl: String,
            codeChallenge: String?,
            state: String?
        ) : GetAuthUrlSource(appId, uuid, redirectUrl, codeChallenge, state)
    }

    private fun buildAuthUri(
        urlTemplate: String,
        token: String,
        source: GetAuthUrlSource
    ): Uri {
        val builder = VkExternalAuthUriBuilder()
            .uuid(source.uuid)
            .redirectUrl(source.redirectUrl)

        // Code flow is switched on only when both codeChallenge and state are non-null. If either
        // is missing, the URI is built without both of them.
        source.codeChallenge?.let { codeChallenge ->
            source.state?.let { state ->
                builder.activateCodeFlow()
                builder.state(state)
                builder.codeChallenge(codeChallenge)
            }
        }

        // The token is passed to the web page as a URL-safe base64 JSON action
        if (token != "") {
            val action = JSONObject().apply {
                put("name", "login_with_user_external")
                put("token", token)
            }

            // NO_WRAP keeps the encoded value on one line, and URL_SAFE uses '-' and '_' instead
            // of '+' and '/' so the value can sit in a URI.
            builder.action(
                Base64.encodeToString(
                    action.toString().toByteArray(),
                    Base64.NO_WRAP or Base64.URL_SAFE
                )
            )
        }

        return builder.buildForWeb(urlTemplate)
    }

    fun getAuthUri(source: GetAuthUrlSource): Single<Uri> {
        // Default makes no request and reuses the shared canned response. SilentHost and
        // PhoneConfirmation both ask the server for a continuation, differing only in the sid
        // argument and the final flag.
        val resultFlowable = when (source) {
            is GetAuthUrlSource.Default -> {
                Single.just(emptyResponse)
            }
            is GetAuthUrlSource.SilentHost -> {
                superappApi.auth.getContinuationForService(source.appId, null, null, null, false)
            }
            is GetAuthUrlSource.PhoneConfirmation -> {
                superappApi.auth.getContinuationForService(source.appId, null, null, source.sid, true)
            }
        }

        // zip waits for both the config and the response. If either one fails, the returned Single
        // fails and no URI is built.
        return Single.zip(
            remoteConfig(source.appId),
            resultFlowable
        ) { config, response ->
            buildAuthUri(config.externalAuthUrlTemplate, response.superappToken, source)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    fun getEduAuthUri(appId: Int): Single<String> {
        return remoteConfig(appId)
            .map { it.eduAuthUrl ?: "" }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun remoteConfig(appId: Int): Single<VkConnectRemoteConfig> {
        return remoteConfigCache[appId]
            ?.let { Single.just(it) }
            ?: superappApi.auth.getVkConnectConfig(appId)
                .doOnSuccess { remoteConfigCache[appId] = it }
    }

    companion object {
        private val emptyResponse = VkAuthGetContinuationForServiceResponse("")
    }
}
