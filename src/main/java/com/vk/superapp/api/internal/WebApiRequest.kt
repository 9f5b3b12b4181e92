package com.vk.superapp.api.internal

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.extensions.toBgObservable
import com.vk.superapp.api.internal.extensions.toUiObservable
import io.reactivex.rxjava3.core.Single
import org.json.JSONObject

/**
 * One call of an API [method] made by the kit. Subclasses add their parameters (null values are
 * not sent) and read the answer in [parse], which gets the whole reply (its "response" member holds
 * the result). Run it with the toUiObservable/toBgObservable extensions or [toUiSingle].
 */
abstract class WebApiRequest<T : Any>(val method: String) : ApiCommand<T>(), VKApiJSONResponseParser<T> {

    private val params = LinkedHashMap<String, String>()
    private var anonymous = false
    private var noAuth = false
    private var authToken: String? = null
    private var authSecret: String? = null
    private var multipleTokens = false
    private var skipValidation = false
    private var removeToken = false

    /**
     * Whether the call should be repeated after a lost connection instead of failing at once.
     */
    open var persistent: Boolean = false

    val requestParams: Map<String, String> get() = params

    fun addParam(name: String, value: String?) = apply { if (value != null) params[name] = value }

    fun addParam(name: String, value: Int) = apply { params[name] = value.toString() }

    fun addParam(name: String, value: Long) = apply { params[name] = value.toString() }

    fun addParam(name: String, value: Double) = apply { params[name] = value.toString() }

    fun addParam(name: String, value: Boolean) = apply { params[name] = if (value) "1" else "0" }

    /**
     * Lists go out comma-joined; an empty list is not sent.
     */
    fun addParam(name: String, values: Array<*>?) = apply {
        if (!values.isNullOrEmpty()) params[name] = values.joinToString(",")
    }

    fun addParam(name: String, values: Collection<*>?) = apply {
        if (!values.isNullOrEmpty()) params[name] = values.joinToString(",")
    }

    /**
     * An anonymous call goes out with the app's anonymous token instead of the user's.
     */
    fun setAnonymous(anonymous: Boolean) = apply { this.anonymous = anonymous }

    /**
     * The call may go out without any user token.
     */
    fun allowNoAuth() = apply { noAuth = true }

    /**
     * The call answers for several accounts whose tokens travel in its parameters, so it goes out
     * without the manager's own token.
     */
    fun setIsMultipleTokens(multipleTokens: Boolean) = apply { this.multipleTokens = multipleTokens }

    /**
     * A validation the server asks for (captcha, confirmation) is not shown; the call fails instead.
     */
    fun skipValidation(skip: Boolean) = apply { skipValidation = skip }

    /**
     * The call goes out without the user's access token.
     */
    fun forceRemoveAccessToken(remove: Boolean) = apply { removeToken = remove }

    /**
     * The call goes out without any user credentials (no token, no secret).
     */
    fun forceRemoveAuth(remove: Boolean) = apply {
        removeToken = remove
        if (remove) {
            authToken = null
            authSecret = null
        }
    }

    /**
     * The call is signed with this token (and secret) instead of the manager's credentials.
     */
    fun overrideAuth(accessToken: String, secret: String?) = apply {
        authToken = accessToken
        authSecret = secret
    }

    override fun onExecute(manager: VKApiManager): T {
        val args = LinkedHashMap<String, String>(params)
        authToken?.let { token ->
            args["access_token"] = token
            authSecret?.let { args["secret"] = it }
        }
        val call = VKMethodCall.Builder()
            .method(method)
            .args(args)
            .setAnonymous(anonymous)
            .allowNoAuth(noAuth)
            .awaitNetwork(persistent)
            .skipValidation(skipValidation)
            .removeAccessToken(removeToken || multipleTokens)
            .build()
        return manager.execute(call, this)
    }

    abstract override fun parse(responseJson: JSONObject): T

    fun toUiSingle(manager: VKApiManager = SuperappApiCore.apiManager): Single<T> =
        toUiObservable(manager).singleOrError()

    /**
     * Runs on the io pool; the result stays there.
     */
    fun toSingle(manager: VKApiManager = SuperappApiCore.apiManager): Single<T> =
        toBgObservable(manager).singleOrError()
}
