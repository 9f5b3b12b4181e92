/*
 * Requests an OAuth auth code from the server's token endpoint for the signed-in account,
 * optionally protected by a PKCE code challenge. Params creates the verifier once and derives the
 * challenge and its method from it, so the verifier handed back in the result is the one whose
 * hash went out with the request. onPostExecuteRequest reads the code from the JSON answer and
 * fails when there is none. Response processing goes through a TornadoResponseProcessor factory
 * that subclasses can override.
 */
package ru.pelraro.logic.auth

import android.content.Context
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor

/**
 * Exchanges the account's session (its access token) for an OAuth auth code of another client.
 * With a code challenge, the verifier is made here and handed back beside the code. Subclasses
 * reuse the request for the token endpoint (grant type and client id sent in the body).
 */
@UrlPath(pathSegments = ["api", "v1", "oauth", "token"])
open class GetAuthCodeByAccessTokenCommand(context: Context, params: Params, usePostParams: Boolean) :
    ServerCommandBase<GetAuthCodeByAccessTokenCommand.Params, GetAuthCodeByAccessTokenCommand.Result>(
        context, params, usePostParams) {

    /**
     * client_id goes in the query, while grantType and tokenClientId go in the POST body; the
     * optional ones stay null unless given, and JvmOverloads lets Java callers leave out the
     * trailing defaults.
     */
    open class Params @JvmOverloads constructor(
        @field:Param(method = HttpMethod.GET, name = "client_id") val clientId: String?,
        login: String,
        val isUseCodeChallenge: Boolean = false,
        @field:Param(method = HttpMethod.POST, name = "grant_type") val grantType: String? = null,
        @field:Param(method = HttpMethod.POST, name = "client_id") val tokenClientId: String? = null
    ) : ServerCommandBaseParams(AccountInfo(login), null) {

        /**
         * The verifier is created once per Params object, so every command built from these params
         * keeps the same one; without a challenge it is null.
         */
        val codeVerifier: String? = if (isUseCodeChallenge) createCodeVerifier() else null

        /**
         * Derived from that same verifier, so it is null exactly when the verifier is.
         */
        @field:Param(method = HttpMethod.GET, name = "code_challenge")
        val codeChallenge: String? = codeVerifier?.let { codeChallenge(it) }

        /**
         * S256 tells the server that the challenge is the SHA-256 hash of the verifier, which is
         * how codeChallenge below computes it.
         */
        @field:Param(method = HttpMethod.GET, name = "code_challenge_method")
        val codeChallengeMethod: String? = if (isUseCodeChallenge) "S256" else null

        private companion object {
            fun createCodeVerifier(): String {
                // 32 random bytes encode to a 43-character URL-safe string with no padding or line
                // breaks.
                val bytes = ByteArray(32)
                SecureRandom().nextBytes(bytes)
                return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            }

            fun codeChallenge(verifier: String): String {
                // Hashes the ASCII bytes of the verifier; URL-safe Base64 output contains only
                // ASCII characters.
                val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(StandardCharsets.US_ASCII))
                // The 32-byte digest is encoded the same way, which again gives 43 characters.
                return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            }
        }
    }

    sealed class Result {
        class ClientResult(val authCode: String, val codeVerifier: String?) : Result()
        class RefreshResult(val accessToken: String, val expires: Date) : Result()
    }

    override fun getResponseProcessor(
        response: NetworkCommand.Response,
        serverApi: ServerApi<*>,
        delegate: NetworkCommand<Params, Result>.NetworkCommandBaseDelegate
    ): ResponseProcessor = createResponseProcessor(response, delegate)

    /**
     * getResponseProcessor ignores the server API and always comes through here, so overriding
     * this changes how every response is processed.
     */
    protected open fun createResponseProcessor(
        resp: NetworkCommand.Response?,
        customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate
    ): TornadoResponseProcessor = TornadoResponseProcessor(resp, customDelegate)

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Result {
        try {
            val json = JSONObject(resp.text)
            // Accepts both a wrapped answer, {"body": {"code": ...}}, and a bare one, {"code":
            // ...}.
            val body = json.optJSONObject("body") ?: json
            val code = body.optString("code", "")
            // A missing or empty code becomes a PostExecuteException rather than an empty result.
            if (code.isEmpty()) {
                throw NetworkCommand.PostExecuteException("no auth code in response")
            }
            // Pairs the code with the verifier from these params; the verifier is null when no
            // challenge was sent.
            return Result.ClientResult(code, params.codeVerifier)
        } catch (e: JSONException) {
            // Malformed JSON raises the same exception type, with the parse error as its cause.
            throw NetworkCommand.PostExecuteException("json error", e)
        }
    }
}
