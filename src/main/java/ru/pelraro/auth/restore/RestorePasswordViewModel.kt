/*
 * Watches the URLs loaded in the restore-password web view and turns some of them into events:
 * success with the login and all query parameters, an error with a message resource, or cancel.
 * Once a page under /recovery/support/success has been seen, a flag makes every later cancel
 * report CANCEL_SUPPORT_SUCCESS instead of CANCEL.
 */
package ru.pelraro.auth.restore

import android.net.Uri
import androidx.annotation.StringRes
import ru.pelraro.Authenticator.R
import ru.pelraro.auth.webview.WebViewViewModel

internal class RestorePasswordViewModel : WebViewViewModel<RestorePasswordEvent>() {

    private var supportSuccess = false

    private fun showError(@StringRes errorMessageRes: Int) {
        sendEvent(RestorePasswordEvent.Error(errorMessageRes))
    }

    private fun handleSuccess(uri: Uri) {
        // Each query parameter name maps to its first value, so ?Login=a&x=1 gives {Login=a, x=1}.
        val params = uri.queryParameterNames.associateWithTo(HashMap()) { uri.getQueryParameter(it) }
        uri.getQueryParameter("Login")?.let {
            sendEvent(RestorePasswordEvent.Success(it, params))
        } ?: run { showError(R.string.authenticator_error) }
    }

    override fun load() {
        handleCancel()
    }

    private fun handleCancel() {
        if (supportSuccess) {
            sendEvent(RestorePasswordEvent.Cancel("CANCEL_SUPPORT_SUCCESS"))
        } else {
            sendEvent(RestorePasswordEvent.Cancel("CANCEL"))
        }
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return when {
            url == "internal-api://close" -> {
                handleCancel()
                true
            }
            uri.host == "mobile-auth" -> {
                when (uri.path) {
                    "/success" -> handleSuccess(uri)
                    "/fail" -> showError(R.string.authenticator_error)
                    "/error" -> showError(R.string.reg_err_network_server_error)
                }
                // A mobile-auth URL is consumed even when its path matches no branch, so the web
                // view never navigates to it.
                true
            }
            uri.host == "account.provider.example" && uri.path == "/login" || uri.host == "provider.example" -> {
                handleCancel()
                true
            }
            uri.path == "/recovery/support/success" -> {
                supportSuccess = true
                // Returning false lets the web view still load the support page.
                false
            }
            else -> false
        }
    }

    companion object
}
