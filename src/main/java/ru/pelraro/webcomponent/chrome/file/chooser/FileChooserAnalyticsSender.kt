/*
 * Sends one analytics event per file chooser outcome: empty listener, success, cancel or
 * exception. Each event carries the caller's simple class name under the "caller" key, so outcomes
 * can be grouped by the screen that registered the chooser.
 */
package ru.pelraro.webcomponent.chrome.file.chooser

import androidx.activity.result.ActivityResultCaller
import ru.pelraro.kit.analytics.Analytics

class FileChooserAnalyticsSender(private val analytics: Analytics, private val caller: ActivityResultCaller) {

    fun reportEmptyListener() {
        analytics.send("onFilesChosenEmptyListener", mutableMapOf("caller" to "${caller::class.java.simpleName}"))
    }

    fun reportSuccess() {
        analytics.send("onFilesChosenSuccess", mutableMapOf("caller" to "${caller::class.java.simpleName}"))
    }

    fun reportCanceled() {
        analytics.send("onFilesChosenCanceled", mutableMapOf("caller" to "${caller::class.java.simpleName}"))
    }

    fun reportException() {
        analytics.send("onFilesChosenException", mutableMapOf("caller" to "${caller::class.java.simpleName}"))
    }
}
