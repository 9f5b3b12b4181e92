/*
 * Reports failures to App Center. Each call tracks an Analytics event named by the message, and
 * only with crashes enabled does it also send the cause as an error. A LogDescription is never
 * passed to the visitor, so its error goes without attachments.
 */
package ru.pelraro.asserter.asserters

import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.description.LogDescription
import ru.pelraro.asserter.visitors.AppCenterVisitor

class AppCenterAsserter(private val isCrashesEnabled: Boolean) : Asserter {

    override fun report(message: String, cause: Throwable, description: Description) {
        val visitor = AppCenterVisitor()
        Analytics.trackEvent(message)
        if (isCrashesEnabled) {
            if (description is LogDescription) {
                Crashes.trackError(cause, collectProperties(visitor), null)
            } else {
                description.accept(visitor)
                Crashes.trackError(cause, collectProperties(visitor), buildCrashAttachments(visitor))
            }
        }
    }

    /**
     * Converts keys and values with toString; null properties yield null, and keys that become
     * equal as strings keep the last value.
     */
    private fun collectProperties(visitor: AppCenterVisitor): Map<String, String>? =
        visitor.properties?.entries?.associate { (key, value) -> key.toString() to value.toString() }

    private fun buildCrashAttachments(visitor: AppCenterVisitor): List<ErrorAttachmentLog>? {
        // Lines are joined with no separator into one description.txt text; a null iterable gives
        // no attachments.
        return visitor.iterable?.let {
            return listOf(ErrorAttachmentLog.attachmentWithText(it.joinToString(separator = ""), "description.txt"))
        }
    }
}
