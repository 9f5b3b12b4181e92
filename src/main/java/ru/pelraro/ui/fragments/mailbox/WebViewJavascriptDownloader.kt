/*
 * Serves a script URL to a WebView from a locally downloaded file. matchesUrl tests the whole URL
 * against the injected pattern. loadScript runs a file-download command through the located
 * RequestArbiter and wraps the downloaded file as a JavaScript response.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.webkit.WebResourceResponse
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.util.regex.Pattern
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.cmd.save.FileDownloadingCommandGroup
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.utils.Locator

class WebViewJavascriptDownloader(
    private val urlMatcher: Pattern,
    private val context: Context
) {

    fun matchesUrl(url: String) = urlMatcher.matcher(url).matches()

    /**
     * Returns null when the command result is not ExecutionResult.Success or its value is not a
     * Result.Success; otherwise it streams the downloaded file.
     */
    fun loadScript(url: String): WebResourceResponse? {
        val script = FileDownloadingCommandGroup(context, url, "js")
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .obtainResult()
        if (script !is ExecutionResult.Success) {
            return null
        }

        val response = (script.value as? Result.Success)?.result ?: return null
        return WebResourceResponse(
                "text/javascript",
                "binary",
                BufferedInputStream(FileInputStream(response))
        )
    }
}
