/*
 * A POST to api/v1/survey/answer that sends one survey's answers. Params puts email, survey_id and
 * an already serialized answers string in the body. ServerCommandBaseParams supplies the base
 * parameters, with no account or folder state. onPostExecuteRequest turns a null response into
 * Result.failure(). Otherwise the body must be JSON whose "status" field equals 200.
 */
package ru.pelraro.survey.network

import android.content.Context

import org.json.JSONObject

import ru.pelraro.authorizesdk.data.request.common.PostRequest
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.ServerCommandBaseParams

@HostProviderAnnotation(
    prefKey = "mail_api",
    defSchemeStrRes = "string/mail_api_default_scheme",
    defHostStrRes = "string/mail_api_default_host"
)
@UrlPath(pathSegments = ["api", "v1", "survey", "answer"])
class SendAnswerCommand(
    context: Context,
    params: Params,
    usePostParams: Boolean
) : PostRequest<SendAnswerCommand.Params, Result<Unit, Unit>>(context, params, usePostParams) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response?): Result<Unit, Unit> {
        if (resp == null) return Result.failure()

        // The JSONObject constructor throws JSONException if the text is not valid JSON, and
        // getInt throws if "status" is missing or not a number.
        val json = JSONObject(resp!!.text)
        val isSent = json.getInt("status") == 200

        // A non-200 status throws instead of returning Result.failure(). Example: {"status":500}
        // throws, while {"status":200} returns success.
        if (!isSent) {
            throw Exception("Error when tried to save answers")
        }

        return Result.success()
    }

    class Params(emailInBody: String, surveyId: Long, answers: String) : ServerCommandBaseParams() {

        /**
         * Email передаётся в теле запроса.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        val emailInBody: String = emailInBody

        @Param(method = HttpMethod.POST, name = PARAM_KEY_SURVEY_ID)
        val surveyId: Long = surveyId

        /**
         * Sent exactly as given, so the caller must pass the serialized answer JSON.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_ANSWERS)
        val answers: String = answers

        companion object {
            private const val PARAM_KEY_EMAIL = "email"
            private const val PARAM_KEY_SURVEY_ID = "survey_id"
            private const val PARAM_KEY_ANSWERS = "answers"
        }
    }
}
