/*
 * Posts to api/v1/user/signup/prepare on the account host and turns the reply body into a signup
 * token plus what the server already knows about the user. The custom delegate reads the status
 * code from the JSON reply and maps folder-access denial to an error status. The response
 * processor is built with that delegate, and onPostExecuteRequest parses the body into a Response.
 * The bind token and mobile-app header travel through the annotated Params.
 */
package ru.pelraro.registration.request

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.Authenticator.R
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.authorizesdk.data.request.common.PostRequest
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath

@HostProviderAnnotation(
    prefKey = "account",
    defSchemeStrRes = "string/account_default_scheme",
    defHostStrRes = "string/account_default_host"
)
/**
 * isPostRequest is handed straight to PostRequest; type is not sent and is only copied into the
 * Response.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "signup", "prepare"])
class SignupPrepareRequest(
    context: Context,
    val type: String,
    isPostRequest: Boolean
) :
    PostRequest<SignupPrepareRequest.Params, SignupPrepareRequest.Response>(context, Params(
        mobileAppHeader = context.getString(R.string.auth_csrf_header)
    ), isPostRequest) {

    override fun getCustomDelegate(): NetworkCommandBaseDelegate {
        return object : NetworkCommandBaseDelegate() {
            /**
             * The status is the integer "status" field as a string; a reply that does not parse,
             * lacks the field or holds a non-numeric value yields "-1".
             */
            override fun getResponseStatusImpl(resp: String): String {
                return try {
                    JSONObject(resp).getInt("status").toString()
                } catch (e: JSONException) {
                    "-1"
                }
            }

            override fun onFolderAccessDenied(): CommandStatus<*> {
                return CommandStatus.ERROR<Any>()
            }
        }
    }

    override fun getResponseProcessor(
        resp: NetworkCommand.Response?,
        serverApi: ServerApi<out NetworkCommand<*, *>>?,
        customDelegate: NetworkCommandBaseDelegate?
    ): ResponseProcessor {
        return TornadoResponseProcessor(resp, customDelegate)
    }

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): SignupPrepareRequest.Response {
        // A missing "body" or "signup_token" throws JSONException; every other part of the body is
        // optional.
        val responseBody = JSONObject(resp.text).getJSONObject("body")
        val missingFieldsArray = arrayListOf<String>()
        var knownFieldValues: SocialAuthKnownFields.KnownFieldValues =
            SocialAuthKnownFields.KnownFieldValues()
        var afterSocialLogin = false
        // For each name in "known_fields", "social_login" marks the response as following a social
        // login, and a name with no entry in "known_fields_values" joins the missing list. For
        // example, ["first_name","gender"] with values {"first_name":"A"} gives missing
        // ["gender"]. When "known_fields_values" is absent, nothing is listed as missing.
        val knownFieldsArray = responseBody.optJSONArray("known_fields")
        knownFieldsArray?.let {
            val count = it.length()
            for (i in 0 until count) {
                if (knownFieldsArray.get(i) == "social_login") afterSocialLogin = true
                responseBody.optJSONObject("known_fields_values")?.let {
                    val fieldName = knownFieldsArray.get(i).toString()
                    if (!it.has(fieldName)) missingFieldsArray += fieldName
                }
            }
        }
        // Names default to empty strings, and birthday parts default to 0 through optInt; without
        // a "birthday" object the default Birthday() is kept.
        responseBody.optJSONObject("known_fields_values")?.let {
            val firstName = it.optString("first_name", "")
            val lastName = it.optString("last_name", "")
            val gender = it.optString("gender", "")
            var birthday = SocialAuthKnownFields.Birthday()
            it.optJSONObject("birthday")?.let {
                val day = it.optInt("day")
                val month = it.optInt("month")
                val year = it.optInt("year")
                birthday = SocialAuthKnownFields.Birthday(day, month, year)
            }
            knownFieldValues = SocialAuthKnownFields.KnownFieldValues(firstName, lastName, birthday, gender)
        }
        return Response(
            signupToken = responseBody.getString("signup_token"),
            knownFields = SocialAuthKnownFields(missingFieldsArray, knownFieldValues),
            afterSocialLogin = afterSocialLogin,
            type = type
        )
    }

    class Response(
        val signupToken: String,
        val knownFields: SocialAuthKnownFields,
        val afterSocialLogin: Boolean = false,
        val type: String
    )

    /**
     * bindToken defaults to the value SocialLoginInfoHolder holds when Params is built, that is,
     * when the request is constructed. It is sent as the "bind_token" POST field, and the header
     * as X-Mobile-App.
     */
    class Params(@Param(method = HttpMethod.POST, name = "bind_token") val bindToken: String? = SocialLoginInfoHolder.getBindToken(),
                 @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App") val mobileAppHeader: String)
}
