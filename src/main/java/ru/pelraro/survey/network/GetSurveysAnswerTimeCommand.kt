/*
 * A GET request to api/v1/survey/last_answers that fetches the last answer times for several
 * surveys at once. Params adds the survey_ids list to the account and folder state.
 * onPostExecuteRequest returns the raw response text as surveysTimeJson and leaves its parsing to
 * the caller. A null response or text throws PostExecuteException.
 */
package ru.pelraro.survey.network

import android.content.Context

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
@UrlPath(pathSegments = ["api", "v1", "survey", "last_answers"])
class GetSurveysAnswerTimeCommand(
    context: Context,
    params: Params,
    usePostParams: Boolean
) : SingleRequest<GetSurveysAnswerTimeCommand.Params, GetSurveysAnswerTimeCommand.Result>(context, params, usePostParams) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response?): Result {
        val responseText = resp?.text ?: throw NetworkCommand.PostExecuteException("Response is null")
        return Result(responseText)
    }

    class Result(val surveysTimeJson: String)

    class Params(
        surveyIds: List<Long>,
        accountInfo: AccountInfo,
        folderState: FolderState
    ) : ServerCommandEmailParams(accountInfo, folderState) {

        /**
         * The list is stored as given. How it is turned into the survey_ids query value is up to
         * the request machinery.
         */
        @Param(method = HttpMethod.GET, name = SURVEY_IDS_QUERY_KEY)
        val surveyIds: List<Long> = surveyIds

        /**
         * List equality needs the same ids in the same order, so [1,2] and [2,1] are not equal
         * Params.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Params::class.java != other?.javaClass) return false
            if (!super.equals(other)) return false

            other as Params

            if (surveyIds != other.surveyIds) return false

            return true
        }

        /**
         * Combines the parent hash with the list hash, in the same 31*result pattern as equals
         * uses, so equal Params hash alike.
         */
        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + surveyIds.hashCode()
            return result
        }

        companion object {
            private const val SURVEY_IDS_QUERY_KEY = "survey_ids"
        }
    }
}
