/*
 * Sends the email as a GET parameter to the auth info path and maps the JSON answer onto Result.
 * The host comes from the annotation's preference key, with default scheme and host resources.
 * Each flag falls back to a default when missing, so a sparse answer still yields a full Result;
 * only malformed JSON fails the request.
 */
package ru.pelraro.auth.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.authorizesdk.data.request.common.SingleRequest
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath

/**
 * Asks the auth server how an address may sign in: whether the account exists, its provider,
 * whether a password, an SMS/push code or the one-time code of the mail app is available, and
 * whether the server offers a choice of sign-in options.
 */
@UrlPath(pathSegments = ["api", "v1", "auth", "info"])
@HostProviderAnnotation(prefKey = "swa", defSchemeStrRes = "string/swa_default_scheme", defHostStrRes = "string/swa_default_host")
class PushAuthInfoRequest(context: Context, params: Params, usePostParams: Boolean) :
    SingleRequest<PushAuthInfoRequest.Params, PushAuthInfoRequest.Result>(context, params, usePostParams) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val json = JSONObject(response.text)
            // The fields may sit under a "body" object or at the top level, and both shapes are
            // read the same way.
            val body = json.optJSONObject("body") ?: json
            // account_found falls back to the "exists" key, then to false. auth_supported and
            // password_available default to true; the code flags and has_auth_options default to
            // false. For example, {"exists":true} gives a found account with a password available
            // and no code sign-in. A missing oauth_provider passes null, which fromServerName
            // turns into MAILRU.
            return Result(
                isAccountFound = body.optBoolean("account_found", body.optBoolean("exists", false)),
                isAuthSupported = body.optBoolean("auth_supported", true),
                authType = AuthType.fromServerName(body.optString("auth_type", null)),
                oAuthProvider = OAuthProvider.fromServerName(body.optString("oauth_provider", null)),
                isPasswordAvailable = body.optBoolean("password_available", true),
                isCodeAuthSupported = body.optBoolean("code_auth_supported", false),
                isCodeAuthEnabled = body.optBoolean("code_auth_enabled", false),
                hasAuthOptions = body.optBoolean("has_auth_options", false)
            )
        } catch (e: JSONException) {
            // Non-JSON text becomes PostExecuteException, the request's parse failure.
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    /**
     * login is nullable and goes out as the "email" query parameter.
     */
    class Params(@field:Param(method = HttpMethod.GET, name = "email") val login: String?)

    class Result(
        val isAccountFound: Boolean,
        val isAuthSupported: Boolean,
        val authType: AuthType,
        val oAuthProvider: OAuthProvider,
        val isPasswordAvailable: Boolean,
        val isCodeAuthSupported: Boolean,
        val isCodeAuthEnabled: Boolean,
        @get:JvmName("hasAuthOptions") val hasAuthOptions: Boolean
    )
}
