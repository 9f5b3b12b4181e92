package ru.pelraro.auth.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.authorizesdk.data.request.common.SingleRequest
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath

/**
 * Asks whether an external email may sign in as is, has already been moved to a mail account
 * (then under which address), may be moved, or is refused.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "email", "allowed"])
class GetEmailAllowedInfoRequest(context: Context, params: Params) :
    SingleRequest<GetEmailAllowedInfoRequest.Params, GetEmailAllowedInfoRequest.Result>(context, params, false) {

    /**
     * "status" decides the result: allowed, migrated (with "login"), can_migrate, anything else
     * is forbidden.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val json = JSONObject(response.text)
            val body = json.optJSONObject("body") ?: json
            return when (body.optString("status")) {
                "allowed" -> Result.Allowed
                "migrated" -> Result.AllowedMigrant(body.optString("login"))
                "can_migrate" -> Result.CanMigrate
                else -> Result.Forbidden
            }
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    class Params(@field:Param(method = HttpMethod.GET, name = "email") val login: String?)

    sealed class Result {
        object Allowed : Result()
        data class AllowedMigrant(val login: String) : Result()
        object CanMigrate : Result()
        object Forbidden : Result()
    }
}
