/*
 * Builds the web survey URL with Android's Uri.Builder. It starts from a configured base URL or a
 * default host and path, then appends fixed and device-dependent query parameters. The question
 * and answer are added last, and only when both are given.
 */
package ru.pelraro.survey.webview

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.util.AnalyticProjectProvider
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import java.util.Locale

class UrlConstructorImpl(
    private val context: Context,
    private val webviewUrl: String?
) : UrlConstructor {
    override fun createUrl(
        email: String?,
        surveyId: String,
        questionId: Int?,
        questionAnswer: String?
    ): String {
        val urlBuilder = webviewUrl
            ?.let { Uri.parse(webviewUrl).buildUpon() }
            ?: Uri.Builder()
                .scheme(HTTPS)
                .authority(context.getString(R.string.webview_base_host))
                .appendPath("feedback")
                .appendPath("nps")

        // The user's setting is read on every call and sent as "1" for DARK and "0" otherwise.
        val isDarkTheme = if (DarkThemeUtils(context).getDarkThemeSetting() == DarkThemeUtils.DarkThemeSetting.DARK) "1" else "0"

        with(urlBuilder) {
            appendQueryParameter("email", email)
            appendQueryParameter("id", surveyId)
            appendQueryParameter("mode", "webview")
            appendQueryParameter("type", "csat")
            appendQueryParameter("csatV2", "1")
            // Locale.toString gives forms such as "en_US".
            appendQueryParameter("locale", Locale.getDefault().toString())
            appendQueryParameter("darkTheme", isDarkTheme)
            appendQueryParameter("project", AnalyticProjectProvider.getProjectName())
            if (BuildVariantHelper.isVK()) {
                appendQueryParameter("theme", "vk-com")
            }

            // Both values are required. For example, questionId 3 and answer "good" add
            // "question_id=3&answer=good", and either one null adds neither.
            if (questionId != null && questionAnswer != null) {
                appendQueryParameter("question_id", "$questionId")
                appendQueryParameter("answer", questionAnswer)
            }

            // This return exits createUrl directly from inside the with block.
            return build().toString()
        }
    }

    companion object {
        private const val HTTPS = "https"
    }
}
