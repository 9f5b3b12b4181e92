/*
 * Answers /are_certificates_absent with a boolean from SSLCertificatesManager, found through
 * Locator. True means the manager reports certificates that are not installed.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class SSLCertificatesInstalledParser(context: Context) : RegexParserWithContext("/are_certificates_absent", context) {

    companion object {
    }

    override fun createVariable(matcher: Matcher): Variable {
        return Locator.locate(context, SSLCertificatesManager::class.java).hasNotInstalledCertificates(context).let { BooleanVariable(it) }
    }

}
