package com.vk.superapp.toggles

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.toggle.FeatureManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The anonymous toggles from the server: asked with the version held now, without a user (with the
 * anonymous token when the kit has one). The answer is {"version", "toggles": [{"key", "enable", "value"}]}.
 * Uses of anonymous toggles are not reported.
 */
internal class AnonymousFeatureMangerUpdateSource : FeatureManager.FeatureUpdateSource {

    override fun getUpdates(features: FeatureManager.SupportedToggles): Observable<FeatureManager.SupportedToggles> =
        Observable.fromCallable {
            val methodCall = VKMethodCall.Builder()
                .method("apps.getAnonymousToggles")
                .args("version", features.version)
                .args("anonymous_token", SuperappApiCore.anonymousTokenProvider?.getToken())
                .removeAccessToken(true)
                .setAnonymous(true)
                .build()
            SuperappApiCore.apiManager.execute(methodCall, VKApiJSONResponseParser { json ->
                val response = json.getJSONObject("response")
                val items = response.optJSONArray("toggles")
                val toggles = (0 until (items?.length() ?: 0)).map { i ->
                    val item = items!!.getJSONObject(i)
                    FeatureManager.Toggle(item.getString("key"), item.optBoolean("enable"), item.optString("value").ifEmpty { null })
                }
                FeatureManager.SupportedToggles(response.optInt("version", features.version), toggles)
            })
        }.subscribeOn(Schedulers.io())

    override fun reportFeatureUsed(type: FeatureManager.FeatureType): Completable = Completable.complete()

    override fun reportFeatureUsedList(types: List<FeatureManager.FeatureType>): Completable = Completable.complete()
}
