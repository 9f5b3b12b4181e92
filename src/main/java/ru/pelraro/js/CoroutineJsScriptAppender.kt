/*
 * Injects inline scripts and styles into an HTML mail body, just after its closing head tag.
 * appendScriptsToMailBody runs buildHtmlWithScripts on the class's own coroutine scope. That
 * method combines scripts prepared from the palette and config with script assets read through the
 * JsScriptLoader. It wraps each script and style in a tag and inserts it into the body. The
 * finished HTML is posted back to the caller's looper and passed to the listener.
 */
package ru.pelraro.js

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelraro.js.bridge.MessageRenderJsBridge.getAssetsNamesWithScripts
import ru.pelraro.js.bridge.MessageRenderJsBridge.getPreparedScripts
import ru.pelraro.js.bridge.MessageRenderJsBridge.getPreparedStyles
import ru.pelraro.js.config.MailPalette
import ru.pelraro.js.config.ScriptConfig
import ru.pelraro.util.log.Log

internal class CoroutineJsScriptAppender @JvmOverloads constructor(
    private val context: Context,
    private val jsScriptLoader: JsScriptLoader = AssetsJsScriptLoader(context),
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : JsScriptAppender {

    private val scope = CoroutineScope(dispatcher)

    private fun injectScripts(
        html: String,
        scriptsContent: List<String>
    ): StringBuilder {
        // Every script is inserted at the same spot, right after the first "</head>", so later
        // scripts land before earlier ones: [A, B] yields
        // "</head><script…>B</script><script…>A</script>". If there is no "</head>", nothing is
        // added.
        var result = StringBuilder(html)
        scriptsContent.forEach { script ->
            val headTagIndex = result.indexOf("</head>")
            if (headTagIndex != -1) {
                val javascriptTagLength = "</head>".length
                val scriptContent = "<script type=\"text/javascript\">$script</script>"
                val insertIndex = headTagIndex + javascriptTagLength
                result = result.insert(insertIndex, scriptContent)
            }
        }
        return result
    }

    private fun injectStyles(
        html: StringBuilder,
        stylesContent: List<String>
    ): StringBuilder {
        var result = html
        stylesContent.forEach { script ->
            val headTagIndex = result.indexOf("</head>")
            if (headTagIndex != -1) {
                val styleTagLength = "</head>".length
                val scriptContent = "<style>$script</style>"
                val insertIndex = headTagIndex + styleTagLength
                result = result.insert(insertIndex, scriptContent)
            }
        }
        return result
    }

    override fun appendScriptsToMailBody(
        palette: MailPalette,
        scriptConfig: ScriptConfig,
        htmlBody: String,
        listener: AppendScriptsToMailBodyListener
    ) {
        // The handler is captured before launching so the listener runs on the calling thread's
        // looper, or on the main looper when the caller has none.
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        scope.launch {
            val preparedHtmlBody = buildHtmlWithScripts(palette, scriptConfig, htmlBody)
            handler.post { listener.onBodyWithScripts(preparedHtmlBody) }
        }
    }

    suspend fun buildHtmlWithScripts(
        palette: MailPalette,
        scriptConfig: ScriptConfig,
        htmlBody: String
    ): String {
        // Prepared scripts come first and loaded assets are appended after them, so with the
        // reverse insertion the assets end up earlier in the HTML.
        val preparedScripts = getPreparedScripts(palette, scriptConfig).toMutableList()
        val preparedStyles = getPreparedStyles(palette)

        val scripts = getAssetsNamesWithScripts()
        if (scripts.isEmpty()) {
            log.w("JS assets names is empty for some reason, skip add to preparedScripts")
        } else {
            val loadedScripts = jsScriptLoader.loadScripts(scripts)
            preparedScripts.addAll(loadedScripts)
        }

        // Styles are inserted after the scripts at the same position, so they end up ahead of all
        // scripts in the document.
        return injectStyles(injectScripts(htmlBody, preparedScripts), preparedStyles).toString()
    }


    private companion object {
        private val log = Log.getLog("CoroutineJsScriptAdder")
    }
}
