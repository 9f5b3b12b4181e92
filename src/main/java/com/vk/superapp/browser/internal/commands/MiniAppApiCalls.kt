package com.vk.superapp.browser.internal.commands

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.superapp.api.core.SuperappApiCore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * The server calls behind the browser's commands (the mini app's storage, the user's signed phone
 * and email, leaving a group, messages from a group). Each runs on the io scheduler through the
 * kit's API manager and answers on the main thread with the whole answer ({"response": ...});
 * null arguments are not sent.
 */
internal object MiniAppApiCalls {

    fun call(method: String, args: Map<String, Any?>): Single<JSONObject> =
        Single.fromCallable {
            val methodCall = VKMethodCall.Builder()
                .method(method)
                .args(args.filterValues { it != null })
                .build()
            SuperappApiCore.apiManager.execute(methodCall, VKApiJSONResponseParser { it })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
