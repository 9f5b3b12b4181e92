/*
 * Decides whether clipboard text contains an email by searching it with the configured email regex
 * on the default dispatcher. The text is lowercased before matching, and any failure while
 * compiling or matching is logged and counted as no match.
 */
package ru.pelraro.clipboard.domain.qualifier

import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.clipboard.domain.model.Clipboard
import ru.pelraro.clipboard.domain.qualifiers.ActionQualifier
import ru.pelraro.util.log.Logger

internal class CreateMailActionQualifier(
    private val config: CreateMailByClipboardConfig,
    private val asserter: Asserter,
    logger: Logger
) : ActionQualifier {

    private val logger = logger.createLogger("CreateMailActionQualifier")

    suspend fun isForAction(data: Clipboard): Boolean = withContext(Dispatchers.Default) {
        findMatch(data.text, config.emailRegex)
    }

    private fun findMatch(textInput: String, regexp: String): Boolean {
        return try {
            val text = textInput.lowercase(Locale.ROOT)
            val pattern = Pattern.compile(regexp)
            val matcher = pattern.matcher(text)
            // find succeeds on a match anywhere in the text, not only when the whole text matches.
            matcher.find()
        } catch (ignored: Throwable) {
            logger.e("on finding match error", ignored)
            false
        }
    }
}
