/*
 * Exchanges a refresh token for a new access token by reusing the auth-code command with a
 * "refresh_token" grant. A response with status 403 and error code 6 becomes BadRefreshTokenError
 * before the parent processor runs. Otherwise the body yields a RefreshResult whose expiry is now
 * plus expires_in seconds.
 */
package ru.pelraro.logic.auth

import android.content.Context
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.serverapi.TornadoResponseProcessor

class GetAccessTokenByRefreshToken(context: Context, params: GetAuthCodeByAccessTokenCommand.Params, usePostParams: Boolean) : GetAuthCodeByAccessTokenCommand(context, params, usePostParams) {

    /**
     * The refresh token is sent as the POST parameter refresh_token, and the parent Params receive
     * "refresh_token" as the grant name.
     */
    class Params(login: String, clientId: String, @Param(method = HttpMethod.POST, name = "refresh_token")
            private val refreshToken: String) : GetAuthCodeByAccessTokenCommand.Params(null, login, false, "refresh_token", clientId)

    /**
     * Returns -1 when the response is null, the body is not JSON, or error_code is absent, so such
     * responses never count as a rejection.
     */
    private fun getErrorCode(resp: NetworkCommand.Response?): Int {
        return try {
            JSONObject(resp?.getText() ?: "").optInt("error_code", -1)
        } catch (e: JSONException) {
            -1
        }
    }

    private fun isRefreshTokenRejected(responseStatus: Int, resp: NetworkCommand.Response?): Boolean {
        if (responseStatus == 403 && getErrorCode(resp) == 6) {
            return true
        }
        return false
    }

    override fun createResponseProcessor(resp: NetworkCommand.Response?, customDelegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate): TornadoResponseProcessor {
        return object : TornadoResponseProcessor(resp, customDelegate) {

            override fun process(): CommandStatus<*> {
                // A null response counts as status 0, which never equals 403, so it goes to the
                // parent processing.
                return if (isRefreshTokenRejected(resp?.statusCode ?: 0, resp)) {
                    BadRefreshTokenError
                } else {
                    super.process()
                }
            }
        }
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): GetAuthCodeByAccessTokenCommand.Result {
        try {
            // Expiry comes from the device clock: with expires_in 3600 it is one hour after this
            // call.
            val expires = Calendar.getInstance().apply {
                add(Calendar.SECOND, JSONObject(resp.getText()).getInt("expires_in"))
            }
            val accessToken: String = JSONObject(resp.getText()).getString("access_token")
            return GetAuthCodeByAccessTokenCommand.Result.RefreshResult(accessToken, expires.time)
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException("json error", e)
        }
    }

    /**
     * Error status with no payload, returned only when the refresh token is rejected.
     */
    object BadRefreshTokenError: CommandStatus.ERROR<Unit>()

    companion object

}
