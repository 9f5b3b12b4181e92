/*
 * Exposes the device's total storage as a whole number of megabytes under the /storage/total_mb
 * key.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils
import java.util.regex.Matcher

class StorageTotalSpaceParser(context: Context) : RegexParserWithContext("/storage/total_mb", context) {
    override fun createVariable(matcher: Matcher): Variable {
        // Integer division truncates, so 3,000,000,000 bytes / 1,048,576 gives 2861, not 2861.02.
        val totalMegabytes = (StorageUtils.getTotalSpace(context) / (1024 * 1024)).toInt()
        return IntegerVariable(totalMegabytes)
    }

    companion object
}
