/*
 * Answers /is_onpremise_app_old with whether the app version stored in
 * DynamicHostProviderSharedPreferences exceeds APP_VERSION_TO_SHOW_TOAST.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.DynamicHostProviderSharedPreferences

class OnPremiseUpdateParser(context: Context) : RegexParserWithContext("/is_onpremise_app_old", context) {
    companion object {
        /**
         * The comparison is strictly greater-than, so a stored version equal to this threshold
         * gives false.
         */
        private const val APP_VERSION_TO_SHOW_TOAST: Int = 67979
    }

    override fun createVariable(matcher: Matcher?): Variable {
        // No active login and no stored version both end in false through the elvis fallback.
        val isOver: Boolean = CommonDataManager.from(context).getActiveLogin()?.let {
            val appVersion = DynamicHostProviderSharedPreferences(context).getAppVersion()
            appVersion?.let { it > APP_VERSION_TO_SHOW_TOAST }
        } ?: false
        return BooleanVariable(isOver)
    }
}
