/*
 * Contract for adding scripts and styles to a mail body and reporting the result through a
 * listener rather than a return value.
 */
package ru.pelraro.js

import ru.pelraro.js.config.MailPalette
import ru.pelraro.js.config.ScriptConfig

internal interface JsScriptAppender {

    fun appendScriptsToMailBody(
        palette: MailPalette,
        scriptConfig: ScriptConfig,
        htmlBody: String,
        listener: AppendScriptsToMailBodyListener
    )
}
