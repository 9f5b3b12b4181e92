/*
 * Binds the /ads/enabled path to a boolean variable taken from the ads setting each time
 * createVariable runs; the regex match is not consulted.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

class AdsEnabledParser(context: Context) : RegexParserWithContext(PATH, context) {

    override fun createVariable(matcher: Matcher): Variable {
        return BooleanVariable(BaseSettingsActivity.isAdsEnabled(context))
    }

    companion object {
        const val PATH = "/ads/enabled"
    }

}
