/*
 * Wraps HtmlFormatter so that formatting failures can be reported and retried once, depending on a
 * configuration flag. Both format and formatDocument read that flag on first use. When it is off,
 * they call a fresh HtmlFormatter directly, with no reporting or retry. When it is on,
 * executeWithFallback runs the action with the original params. On an exception, it reports
 * through reportError, then retries once with a copy of the params whose last argument is true. If
 * that also fails, it reports again and rethrows.
 */
package ru.pelraro.logic.content

import android.content.Context
import org.jsoup.nodes.Document
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class HtmlFormatterWithAsserter @JvmOverloads constructor(
    private val context: Context,
    private val originalParams: HtmlFormatter.FormatterParams,
    private val topEmailSection: String = ""
) {
    /**
     * Read from ConfigurationRepository on the first format or formatDocument call, then cached
     * for the life of this instance.
     */
    private val safetyFormatterEnabled = lazy {
        Locator.from(context).locate(ConfigurationRepository::class.java).configuration.isSafetyFormatterEnabled
    }

    /**
     * Each attempt builds its own HtmlFormatter. Only Exception is caught, so an Error escapes
     * without being reported or retried.
     */
    private fun <T : Any?> executeWithFallback(action: (HtmlFormatter) -> T): T {
        val primaryHtmlFormatter =
            HtmlFormatter(
                context, originalParams, topEmailSection
            )
        return try {
            action(primaryHtmlFormatter)
        } catch (e: Exception) {
            log.w("Exception thrown while executing main action", e)
            reportError(e, "First attempt has failed", originalParams)
            // With the flag already set in the original params, a retry would use the same
            // settings. So the first exception is rethrown after it has been reported.
            if (originalParams.isNeedTopEmailSection) {
                log.w("No need in second attempt because isNeedTopEmailSection is already true, giving up")
                throw e
            }
            // Copies the five other values from the original params unchanged; only the last
            // argument becomes true.
            val fallbackParams =
                HtmlFormatter.FormatterParams(
                    originalParams.deviceWidth,
                    originalParams.deviceHeight,
                    originalParams.contentHorizontalPadding,
                    originalParams.contentVerticalPadding,
                    originalParams.isShouldSanitizeHtml,
                    true
                )
            try {
                log.i("Setting isNeedTopEmailSection = true and trying to format again")
                val fallbackHtmlFormatter =
                    HtmlFormatter(
                        context, fallbackParams, topEmailSection
                    )
                action(fallbackHtmlFormatter).also {
                    log.i("Fallback action is successful")
                }
            } catch (e2: Exception) {
                log.e("Second attempt also failed")
                reportError(e2, "Second attempt has failed too, giving up", fallbackParams)
                throw e2
            }
        }
    }

    /**
     * Reports to an asserter built from the config named html_formatter_error1. The description
     * combines collected log output, the message and the params' string form. This runs once per
     * failed attempt, so up to twice per call.
     */
    private fun reportError(e: Exception, message: String, params: HtmlFormatter.FormatterParams) {
        val logCollector = Locator.from(context).locate(LogCollector::class.java)
        val asserter = AsserterFactory.create(
            Locator.locate(context, AsserterConfigFactory::class.java)
                .createByName("html_formatter_error1")
        )
        asserter.report(
            "HtmlFormatter error",
            e,
            Descriptions.composite(
                listOf(
                    Descriptions.log(logCollector),
                    Descriptions.constant(message),
                    Descriptions.constant("params=$params")
                )
            )
        )
    }

    fun format(src: String?): HtmlFormatter.FormatResult {
        log.i("Calling format, is need top email section: ${originalParams.isNeedTopEmailSection}")
        return if (safetyFormatterEnabled.value) {
            executeWithFallback { it.format(src) }
        } else {
            // On this path an exception reaches the caller without being logged or reported.
            HtmlFormatter(context, originalParams, topEmailSection).format(src)
        }
    }

    fun formatDocument(document: Document?): HtmlFormatter.FormatResult {
        log.i("Calling format document, is need top email section: ${originalParams.isNeedTopEmailSection}")
        return if (safetyFormatterEnabled.value) {
            executeWithFallback { it.formatDocument(document) }
        } else {
            HtmlFormatter(context, originalParams, topEmailSection).formatDocument(document)
        }
    }

    companion object {
        private val log = Log.getLog("HtmlFormatterWithAsserter")
    }
}
