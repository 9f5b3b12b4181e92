/*
 * Posts user-facing error and info messages through an ErrorBuilder obtained from
 * AbstractErrorReporter for the held context. Each method takes its text from a string resource,
 * optionally formatted, or from a raw string, then reports it. The persistent variants add
 * buildWithoutText before reporting, and reportInfo adds build.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.uikit.reporter.ErrorBuilder
import ru.pelraro.util.reporter.AbstractErrorReporter

class MailViewReporter(private val context: Context) {

    private fun createErrorBuilder(): ErrorBuilder<*> = AbstractErrorReporter.obtain(context).builder()

    fun reportError(messageResId: Int) {
        createErrorBuilder().withTextRes(messageResId).report()
    }

    fun reportFormattedError(messageResId: Int, vararg formatArgs: String) {
        val message = String.format(context.resources.getString(messageResId), *formatArgs)
        createErrorBuilder().withText(message).report()
    }

    fun reportPersistentError(messageResId: Int) {
        createErrorBuilder().withTextRes(messageResId).buildWithoutText().report()
    }

    fun reportPersistentFormattedError(messageResId: Int, vararg formatArgs: String) {
        // With no format args the resource string is used as is, so a literal percent sign in it
        // is not run through String.format; reportFormattedError has no such check.
        val message = if (formatArgs.isEmpty()) {
            context.resources.getString(messageResId)
        } else {
            String.format(context.resources.getString(messageResId), *formatArgs)
        }
        createErrorBuilder().withText(message).buildWithoutText().report()
    }

    fun reportPersistentMessage(message: String) {
        createErrorBuilder().withText(message).buildWithoutText().report()
    }

    fun reportInfo(textId: Int) {
        createErrorBuilder().withTextRes(textId).build().report()
    }
}
