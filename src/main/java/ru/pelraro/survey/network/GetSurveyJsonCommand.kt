/*
 * A GET request for one survey's JSON under api/v1/survey/info, with the host settings named by
 * the annotation. Params carries the account and folder state from ServerCommandEmailParams, plus
 * the survey_id and lang query parameters. The parent SingleRequest runs the request and then
 * calls onPostExecuteRequest. That method passes the response text on unparsed as
 * Result.surveyJson. A missing response or text fails with PostExecuteException instead of giving
 * an empty result.
 */
package ru.pelraro.survey.network

import android.content.Context

import java.util.Locale

import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.authorizesdk.data.request.common.SingleRequest
import ru.pelraro.network.HostProviderAnnotation
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandEmailParams

@HostProviderAnnotation(
    prefKey = "mail_api",
    defSchemeStrRes = "string/mail_api_default_scheme",
    defHostStrRes = "string/mail_api_default_host"
)
@UrlPath(pathSegments = ["api", "v1", "survey", "info"])
class GetSurveyJsonCommand constructor(
    context: Context,
    params: Params,
    usePostParams: Boolean
) : SingleRequest<GetSurveyJsonCommand.Params, GetSurveyJsonCommand.Result>(context, params, usePostParams) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response?): Result {
        // Both a null response and a null text end up in this throw.
        val responseText = resp?.text ?: throw NetworkCommand.PostExecuteException("Response is null")
        return Result(responseText)
    }

    class Result(val surveyJson: String)

    class Params(
        surveyId: Long,
        accountInfo: AccountInfo,
        folderState: FolderState
    ) : ServerCommandEmailParams(accountInfo, folderState) {

        @Param(method = HttpMethod.GET, name = SURVEY_ID_QUERY_KEY)
        val surveyId: Long = surveyId

        /**
         * Taken from the default locale when Params is created and sent as "lang".
         */
        @Param(method = HttpMethod.GET, name = "lang")
        var localeLanguage: String? = Locale.getDefault().language

        /**
         * The class check, not `is`, keeps subclasses from comparing equal. localeLanguage is left
         * out, so two Params that differ only in language are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Params::class.java != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as Params

            if (surveyId != other.surveyId) return false

            return true
        }

        /**
         * Matches equals by mixing only surveyId into the parent hash. Example: a parent hash of 7
         * and surveyId 42 give 31*7+42 = 259.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + surveyId.hashCode()
            return result
        }

        companion object {
            private const val SURVEY_ID_QUERY_KEY = "survey_id"
        }
    }
}
