/*
 * Launches the system open-document picker through an Activity Result launcher registered at
 * construction and delivers the single picked Uri, or a cancel, to a WebViewFileReceiver. Each
 * launch installs a one-shot listener that swaps itself back to emptyListener after one result, so
 * a result arriving with no pending launch is only logged and reported. When no activity can
 * handle the picker, the error goes to onError, analytics and the log.
 */
package ru.pelraro.webcomponent.chrome.file.chooser

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.R

class WebViewFileChooserDelegate(
    private val context: Context,
    resultCaller: ActivityResultCaller,
    private val onError: (String) -> Unit,
    analytics: Analytics,
) {

    companion object {
        private val log = Log.getLog("WebViewFileChooserDelegate")
    }

    private val analyticsSender: FileChooserAnalyticsSender = FileChooserAnalyticsSender(analytics, resultCaller)

    private var fileChosenListener: (Uri?) -> Unit = ::emptyListener

    /**
     * Registration happens in the constructor because androidx requires registerForActivityResult
     * before the caller reaches the STARTED state.
     */
    private val launcher: ActivityResultLauncher<Array<String>> =
        resultCaller.registerForActivityResult(ActivityResultContracts.OpenDocument()) {
            fileChosenListener(it)
        }

    private fun emptyListener(uri: Uri?) {
        log.e("On file chosen listener is empty, url:$uri")
        analyticsSender.reportEmptyListener()
    }

    private fun launchChooser(acceptTypes: Array<String>, fileReceiver: WebViewFileReceiver) {
        // Captures this launch's receiver; after one result it resets itself, so a second result
        // cannot reach the same receiver.
        fileChosenListener = {
            if (it != null) {
                fileReceiver.receiveFiles(arrayOf(it))
                analyticsSender.reportSuccess()
            } else {
                fileReceiver.cancel()
                analyticsSender.reportCanceled()
            }
            fileChosenListener = ::emptyListener
        }
        // Fall back to any file type when no usable accept types are given
        if (acceptTypes.any { it.isNotEmpty() }) {
            launcher.launch(acceptTypes)
        } else {
            launcher.launch(arrayOf("*/*"))
        }
    }

    fun openFileChooser(fileChooserParams: WebChromeClient.FileChooserParams, fileReceiver: WebViewFileReceiver): Boolean {
        return try {
            launchChooser(fileChooserParams.acceptTypes ?: emptyArray(), fileReceiver)
            true
        } catch (e: ActivityNotFoundException) {
            onError(context.getString(R.string.webview_choose_file_error))
            analyticsSender.reportException()
            log.e("Unable to start activity to choose file", e)
            false
        }
    }

}
