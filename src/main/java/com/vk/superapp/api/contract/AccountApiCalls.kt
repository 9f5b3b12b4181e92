package com.vk.superapp.api.contract

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.InitPasswordCheckAccessFactor
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * The account checks behind [SuperappApi.Account]: confirming the user with a password or an SMS
 * code for a SAT (silent access) token, and asking whether a service needs the user to accept its
 * policy. Each call runs on the io scheduler through the kit's API manager and answers on the main
 * thread; null arguments are not sent.
 */
internal object AccountApiCalls {

    fun initPasswordCheck(
        satToken: String?,
        factor: InitPasswordCheckAccessFactor?,
    ): Observable<InitPasswordCheckResponse> =
        call(
            "auth.initPasswordCheck",
            mapOf("sat_token" to satToken, "access_factor" to factor?.value),
        ) { InitPasswordCheckResponse.parse(it.getJSONObject("response")) }.toObservable()

    fun checkAccess(code: String?, password: String?, satToken: String?): Observable<CheckAccessResponse> =
        call(
            "auth.checkAccess",
            mapOf("code" to code, "password" to password, "sat_token" to satToken),
        ) { CheckAccessResponse.parse(it.getJSONObject("response")) }.toObservable()

    /**
     * The answer is true when the user must still accept the policy of the service [appId].
     */
    fun checkNeedServicePolicy(appId: Long, superappToken: String?): Single<Boolean> =
        call(
            "auth.checkNeedServicePolicy",
            mapOf("app_id" to appId, "superapp_token" to superappToken),
        ) { json ->
            when (val response = json.opt("response")) {
                is Boolean -> response
                is Number -> response.toInt() != 0
                is JSONObject -> response.optInt("need_policy", 0) != 0 || response.optBoolean("need_policy", false)
                else -> false
            }
        }

    private fun <T : Any> call(
        method: String,
        args: Map<String, Any?>,
        parser: VKApiJSONResponseParser<T>,
    ): Single<T> =
        Single.fromCallable {
            val methodCall = VKMethodCall.Builder()
                .method(method)
                .args(args)
                .build()
            SuperappApiCore.apiManager.execute(methodCall, parser)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
