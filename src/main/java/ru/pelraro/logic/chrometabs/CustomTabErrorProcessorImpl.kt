/*
 * Logs every custom tab open failure and, in some cases, shows the user an error message. The
 * message is shown through an activity executor when the context is an Activity, and otherwise
 * through an application context executor.
 */
package ru.pelraro.logic.chrometabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrometabs.CustomTabErrorProcessor
import ru.pelraro.webcomponent.chrometabs.OpenMode

class CustomTabErrorProcessorImpl : CustomTabErrorProcessor {

    override fun processError(context: Context, uri: Uri, openMode: OpenMode, error: Throwable) {
        log.e("Custom tab open error: uri=$uri openMode=$openMode", error)
        // In custom tab mode, only ActivityNotFoundException produces a message; other errors are
        // only logged. Errors in any other open mode are also only logged.
        if (openMode == OpenMode.CUSTOM_TAB) {
            if (error is ActivityNotFoundException) {
                showUnknownSchemeError(uri, context)
            }
        } else if (openMode == OpenMode.BROWSER) {
            showErrorMessage(context, context.getString(R.string.no_browser_to_open_link))
        }
    }

    private fun showUnknownSchemeError(uri: Uri, context: Context) {
        val scheme = uri.scheme
        // A URI without a scheme shows nothing, since the message needs the scheme filled in.
        if (scheme != null) {
            val errorMessage = String.format(context.getString(R.string.no_app_to_open_link), scheme)
            showErrorMessage(context, errorMessage)
        }
    }

    private fun showErrorMessage(context: Context, msg: String) {
        if (context is Activity) {
            ActivityContextExecutor(context).showError(msg)
        } else {
            AppContextExecutor(context).showError(msg)
        }
    }

    companion object {
        private val log = Log.getLog("CustomTabErrorProcessorImpl")
    }
}
