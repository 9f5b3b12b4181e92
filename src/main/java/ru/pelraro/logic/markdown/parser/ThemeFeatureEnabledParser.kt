/*
 * Reports, as a boolean variable, whether the THEMES mail feature is supported for the currently
 * active login.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

/**
 * Checks if themes feature is enabled for currently active account.
 */
class ThemeFeatureEnabledParser(private val context: Context) : RegexVariableParser("/ui/themes/available") {
    override fun createVariable(matcher: Matcher): Variable {
        // The data manager and active login are looked up on each call, so the result follows
        // whichever account is active when the variable is created.
        val dataManager = CommonDataManager.from(context)
        return BooleanVariable(dataManager.isFeatureSupported(dataManager.activeLogin, MailFeature.THEMES, context))
    }

    companion object
}
