/*
 * Answers /storage/free_percent with free storage as a whole percentage of total storage, both
 * read from StorageUtils.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils

class StoragePercentFreeSpaceParser(context: Context) : RegexParserWithContext("/storage/free_percent", context) {
    companion object {
    }

    override fun createVariable(matcher: Matcher?): Variable {
        val total = StorageUtils.getTotalSpace(context)
        // A zero total short-circuits to 0 before any division.
        if (total == 0L) {
            return IntegerVariable(0)
        }

        val free = StorageUtils.getFreeSpace(context)
        // The ratio is computed in double and then truncated, so 333 free of 1000 total gives 33.3
        // and then 33.
        val percent = ((free.toDouble() / total) * 100).toInt()
        return IntegerVariable(percent)
    }
}
