package com.vk.superapp.api.internal.extensions

import com.google.gson.stream.JsonReader
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.WebApiThreadHolder
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import java.io.StringReader

/**
 * Runs the command on [threadHolder]'s thread (or the io pool) and delivers the result on the
 * main thread. [tag] names the command in the log when it fails.
 */
fun <T : Any> ApiCommand<T>.toUiObservable(
    manager: VKApiManager = SuperappApiCore.apiManager,
    threadHolder: WebApiThreadHolder? = null,
    tag: String? = null,
): Observable<T> = toObservable(manager, threadHolder, tag).observeOn(AndroidSchedulers.mainThread())

/**
 * Like [toUiObservable], but the result stays on the background thread.
 */
fun <T : Any> ApiCommand<T>.toBgObservable(
    manager: VKApiManager = SuperappApiCore.apiManager,
    threadHolder: WebApiThreadHolder? = null,
    tag: String? = null,
): Observable<T> = toObservable(manager, threadHolder, tag)

fun <T : Any> ApiCommand<T>.toObservable(
    manager: VKApiManager = SuperappApiCore.apiManager,
    threadHolder: WebApiThreadHolder? = null,
    tag: String? = null,
): Observable<T> =
    Observable.fromCallable { execute(manager) }
        .doOnError { WebLogger.e(it, "${tag ?: javaClass.simpleName} failed") }
        .subscribeOn(threadHolder?.scheduler ?: Schedulers.io())

/**
 * A request for a generated API method: its parameters, and its parser reading the whole reply.
 */
fun <T : Any> ApiMethodCall<T>.toWebApiRequest(): WebApiRequest<T> {
    val methodCall = this
    return object : WebApiRequest<T>(methodCall.methodName) {
        init {
            methodCall.paramsMap.forEach { (name, value) -> addParam(name, value) }
        }

        override fun parse(responseJson: JSONObject): T =
            methodCall.parser.parse(JsonReader(StringReader(responseJson.toString())))
    }
}
