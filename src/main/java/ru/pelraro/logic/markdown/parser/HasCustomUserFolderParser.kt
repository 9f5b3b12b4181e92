/*
 * Answers /profile/has_custom_folders with true when the cached folder list holds at least one
 * non-system folder.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class HasCustomUserFolderParser(context: Context) :
        RegexParserWithContext("/profile/has_custom_folders", context) {

    companion object {
    }

    override fun createVariable(matcher: Matcher): Variable {
        val activeAccount = activeAccount
        // Without an active account the result is the string "undefined" rather than false, so
        // callers can tell missing data from no custom folders.
        if (activeAccount != null) {
            val commonDataManager = CommonDataManager.from(context)
            val folders = commonDataManager.cache.foldersCache.all
            // An empty cache gives false, since any on an empty list is false.
            return BooleanVariable(folders.any { !it.isSystem })
        }

        return StringVariable("undefined")
    }
}
