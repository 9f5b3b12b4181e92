/*
 * Exposes methods to JavaScript in a web view. error and log truncate their arguments, write them
 * to the app log and, when the tag fully matches a configured regex, send them to analytics. error
 * can also trigger an AMP fallback callback. event moves to the main thread and passes its payload
 * to the callbacks that addListener registered under that event name.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.MailWebViewEventsConfig
import ru.pelraro.util.log.Log

class WebEventsInterface constructor(
        private val context: Context,
        private val config: MailWebViewEventsConfig,
        private val ampListener: AmpListener?
) {
    interface AmpListener {
        fun onAmpFallback()
    }

    /**
     * Maps an event name to its callbacks in the order they were added; dispatchEvent reads it
     * only from the main executor.
     */
    private val listeners = HashMap<String, MutableList<(String) -> Unit>>()

    companion object {
        private val log = Log.getLog("WebEventsInterface")
    }

    private fun dispatchEvent(event: String, data: String) {
        listeners[event]?.forEach {
            it.invoke(data)
        }
    }

    /**
     * Parses the text from the first '{' to the last '}' and reads its "type" field. For example,
     * 'x {"type":"js"} y' yields "js". It returns "" for null, missing or misordered braces, or
     * JSON that fails to parse.
     */
    private fun parseMessageType(message: String?): String {
        if (message == null) return ""
        var jsonStart = -1
        for (i in message.indices) {
            if (message[i] == '{') {
                jsonStart = i
                break
            }
        }
        if (jsonStart == -1) return ""
        var jsonEnd = -1
        for (i in message.indices.reversed()) {
            if (message[i] == '}') {
                jsonEnd = i
                break
            }
        }
        if (jsonEnd < jsonStart) return ""
        val json = try {
            JSONObject(message.substring(jsonStart, jsonEnd + 1))
        } catch (e: Exception) {
            log.e("Corrupted JSON", e)
            return ""
        }
        return json.optString("type", "")
    }

    private fun getErrorTypes(): Set<String> {
        return setOf("js","timeout","validation","message_parse","lib_untrusted")
    }

    /**
     * Returns "" for null or empty input, otherwise at most the first maxLength characters; a
     * 5000-character message keeps its first 4076.
     */
    private fun truncate(value: String?, maxLength: Int): String {
        if (value == null || value.isEmpty()) return ""
        if (value.length > maxLength) return value.substring(0, maxLength)
        return value
    }

    private fun isKnownType(type: String): Boolean {
        return getErrorTypes().contains(type)
    }

    @JavascriptInterface
    @Keep
    fun error(tag: String?, message: String?) {
        if(config.isWebViewLoggingEnabled) {
            val truncatedTag = truncate(tag, 100)
            val truncatedMessage = truncate(message, 4076)
            log.e(truncatedTag, truncatedMessage)
            // Uses the untruncated tag and message, so the type comes from the full JSON even when
            // the logged copy was cut. The fallback fires only for configured tags whose type is
            // in getErrorTypes.
            if (ampListener != null && config.ampFallbackLogTags.contains(tag) && isKnownType(parseMessageType(message))) {
                ampListener.onAmpFallback()
            }
            if (config.webViewLogTagRegex.matcher(truncatedTag).matches()) {
                MailAppDependencies.analytics(context).webviewInterfaceError(hashMapOf(truncatedTag to truncatedMessage))
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun event(event: String, data: String) {
        // JavaScript interface methods are called off the main thread, so dispatch is posted to
        // the main executor and every callback runs there.
        ContextCompat.getMainExecutor(context).execute {
            dispatchEvent(event, data)
        }
    }

    /**
     * Allows duplicates: the same callback added twice is invoked twice per event.
     */
    fun addListener(event: String, callback: (String) -> Unit) {
        if (listeners[event] == null) {
            listeners[event] = ArrayList()
        }
        listeners[event]!!.add(callback)
    }

    @JavascriptInterface
    @Keep
    fun log(tag: String?, message: String?) {
        if(config.isWebViewLoggingEnabled) {
            val truncatedTag = truncate(tag, 100)
            val truncatedMessage = truncate(message, 4076)
            log.d(truncatedTag, truncatedMessage)
            if(config.webViewLogTagRegex.matcher(truncatedTag).matches()){
                MailAppDependencies.analytics(context).webviewInterfaceLog(hashMapOf(truncatedTag to truncatedMessage))
            }
        }
    }
}
