package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.auth.request.AuthType
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Switches how the account signs in (password or a code by SMS) on the server. The answer has
 * no body of interest: an OK status means the type was changed.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "auth", "type", "edit"])
class ChangeAuthTypeCommand(context: Context, params: Params, usePostParams: Boolean) :
    PostServerRequest<ChangeAuthTypeCommand.Params, Unit>(context, params, usePostParams) {

    class Params(login: String, authType: AuthType) : ServerCommandEmailParams(AccountInfo(login), null) {

        @field:Param(method = HttpMethod.POST, name = "auth_type")
        val authType: String = authType.name.lowercase()
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) = Unit
}
