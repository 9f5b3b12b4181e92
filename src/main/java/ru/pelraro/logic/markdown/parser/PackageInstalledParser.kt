/*
 * Answers /package/<name>/installed by looking up the named package through PackageManagerUtil.
 * The result is true only when package info comes back.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.safeutils.PackageManagerUtil

class PackageInstalledParser(context: Context) :
        RegexParserWithContext("/package/.*/installed", context) {

    /**
     * Splitting "/package/com.example/installed" on "/" gives "", "package", "com.example",
     * "installed", so index 2 is the name. A shorter input gives null.
     */
    private fun extractPackageName(uri: String?): String? = uri?.split("/")?.getOrNull(2)

    companion object {
    }

    /**
     * A lookup error is turned into null and so reported as false.
     */
    override fun createVariable(matcher: Matcher?): Variable = PackageManagerUtil.from(context)
            .getPackageInfo(extractPackageName(matcher?.group()), 0).onErrorReturn(null)
            .perform()
            .let { BooleanVariable(it != null) }
}
