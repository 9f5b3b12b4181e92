/*
 * Reports an assertion whose asserter is built from a named configuration, attaching the collected
 * log together with a masked copy of sensitive text. Masking runs before the text reaches the
 * report description.
 */
package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class SensitiveDataAssertSender(private val context: Context) {

    /**
     * Example: "Ab 12!" becomes "WW 00!"; length, spaces and punctuation survive, so only the
     * shape of the text stays visible.
     */
    private fun maskText(text: String): String {
        val preparedText = buildString {
            text.forEach {
                val text = when {
                    it.isLetter() -> "W"
                    it.isDigit() -> "0"
                    else -> "$it"
                }
                append(text)
            }
        }
        return preparedText
    }

    fun reportSensitiveAssert(exception: Exception, assertName: String, sensitiveText: String, message: String?) {
        val logCollector = Locator.from(this.context).locate(LogCollector::class.java)
        val asserter = AsserterFactory.create(Locator.locate(context, AsserterConfigFactory::class.java).createByName(assertName))
        // A null message falls back to assertName as the report title; the description joins the
        // log and the masked text in that order.
        asserter.report(message ?: assertName, exception, Descriptions.composite(
                listOf(
                        Descriptions.log(logCollector),
                        Descriptions.constant(maskText(sensitiveText))
                )
        ))
    }

}
