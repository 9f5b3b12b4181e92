/*
 * Records a WebView creation failure in analytics and tells the user about it. From an Activity it
 * shows an alert with update, cancel and help buttons, and from any other non-null context a short
 * toast. A null context gets only the analytics event. At most one dialog is tracked, and showing
 * a new one dismisses the previous one. Each button handler logs its analytics event first, then
 * calls the optional callback, then performs its action.
 */
package ru.pelraro.webcomponent.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ru.pelraro.utils.IntentUtils
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCallbacks
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.chrometabs.CustomTab

/**
 * Реализация диалога с неудачным созданием webview
 */
class WebViewUpdateDialogCreatorImpl(private val analytics: WebViewErrorAnalytics,
                                     private val webViewLinkProvider: WebViewLinkProvider) : WebViewUpdateDialogCreator {
    /**
     * The dialog currently tracked. Listeners clear it only when the firing dialog is this same
     * instance, so a late dismissal of an older dialog cannot wipe the reference to a newer one.
     */
    private var dialog: AlertDialog? = null

    override fun showUpdateDialog(context: Context?) {
        showUpdateDialog(context, null)
    }

    override fun showUpdateDialog(context: Context?,
                                  dialogCallbacks: WebViewUpdateDialogCallbacks?) {
        showDialog(context, dialogCallbacks, null)
    }

    fun showDialog(context: Context?,
                   dialogCallbacks: WebViewUpdateDialogCallbacks?,
                   customAnalytics: WebViewErrorAnalytics?) {
        // A non-null customAnalytics replaces the constructor's instance for this call and for
        // every listener created by it.
        val analytics = customAnalytics ?: this.analytics
        // Logged before the context check, so even a null context records the error.
        analytics.webViewCreatingError()
        when (context) {
            is Activity -> {
                // The old dialog's dismiss listener may run after the new dialog is assigned, and
                // the identity checks below keep it from clearing the new reference.
                dialog?.dismiss()
                dialog = AlertDialog.Builder(context)
                        .create()
                        .apply {
                            setTitle(context.getString(R.string.webview_error_title))
                            setMessage(context.getString(R.string.webview_creating_failed))
                            setCancelable(true)
                            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.webview_creating_failed_positive_button)) { _, _ ->
                                analytics.onUpdateDialogPositiveClicked()
                                dialogCallbacks?.onPositiveButtonClicked()
                                // Opens the store page for the Android System WebView package so
                                // the user can update it.
                                IntentUtils.openAppInMarket(context, "com.google.android.webview", true)

                            }
                            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { dialog, _ ->
                                analytics.onUpdateDialogNegativeClicked()
                                dialog.dismiss()
                                dialogCallbacks?.onNegativeButtonClicked()
                            }
                            setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.help)) { dialog, _ ->
                                analytics.onUpdateDialogNeutralClicked()
                                dialog.dismiss()
                                dialogCallbacks?.onHelpButtonClicked()
                                // Opens the help page in a custom tab with FLAG_ACTIVITY_NEW_TASK.
                                context.openHelpPage()
                            }
                            setOnCancelListener {
                                analytics.onUpdateDialogCancelled()
                                dialogCallbacks?.onCancelled()
                                // The dialog is cancelable, so back or an outside touch reports
                                // cancellation here, and the dismiss listener fires as well.
                                if (dialog === it) dialog = null
                            }
                            setOnDismissListener {
                                if (dialog === it) dialog = null
                            }
                            setOnShowListener {
                                analytics.onUpdateDialogShown()
                            }
                        }
                // Showing triggers the show listener, which records the shown event.
                dialog?.show()
            }
            else -> {
                if (context != null) {
                    // A plain Context cannot host this AlertDialog, so a toast is used instead.
                    Toast.makeText(context, R.string.webview_inflate_failed, Toast.LENGTH_SHORT).show()
                    analytics.onCreatingErrorToastShown()
                }
            }
        }
    }

    /**
     * The link is read from the provider at click time, not when the dialog is built.
     */
    private fun Context.openHelpPage() {
        CustomTab(webViewLinkProvider.link)
                .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .open(this)
    }
}
