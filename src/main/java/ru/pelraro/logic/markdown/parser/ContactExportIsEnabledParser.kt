/*
 * Answers /contact_export_is_enabled with the enabled flag of the contacts-export section of the
 * configuration. ConfigurationRepository is looked up through Locator on every call, so the
 * configuration current at that moment is read.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

class ContactExportIsEnabledParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val config = Locator.locate(context, ConfigurationRepository::class.java).configuration
        return BooleanVariable(config.contactsExportConfig.isEnabled)
    }

    companion object {
        const val PATH = "/contact_export_is_enabled"
    }
}
