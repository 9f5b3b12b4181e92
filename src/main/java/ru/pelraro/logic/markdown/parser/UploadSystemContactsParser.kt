/*
 * Answers /system_contact_upload_is_granted with whether the system contacts backuper is turned
 * on.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

class UploadSystemContactsParser(context: Context) : RegexParserWithContext("/system_contact_upload_is_granted", context) {
    override fun createVariable(matcher: Matcher): Variable {
        // A new backuper is created from the located factory on every evaluation, so the flag
        // reflects the state at that moment rather than at construction time.
        val backuper = Locator.locate(context, SystemContactsBackuperFactory::class.java).create()
        return BooleanVariable(backuper.isTurnedOn())
    }

    companion object
}
