/*
 * Answers /storage/free_mb with StorageUtils' free-space value scaled down by 1024*1024.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils

class StorageFreeSpaceParser(context: Context) : RegexParserWithContext("/storage/free_mb", context) {
    companion object {
    }

    override fun createVariable(matcher: Matcher?): Variable {
        // Long division truncates before toInt, so 1,572,864 gives 1.
        val space = (StorageUtils.getFreeSpace(context) / (1024 * 1024)).toInt()
        return IntegerVariable(space)
    }
}
