package ru.pelraro.social_auth.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import ru.pelraro.social_auth.R
import ru.pelraro.utils.IntentUtils

/**
 * Tells the user that the system WebView could not be created and offers its store page, so
 * the sign-in pages of the social SDK can open after the update.
 */
fun WebViewUpdateDialog(context: Context): AlertDialog =
    AlertDialog.Builder(context)
        .setTitle(R.string.social_auth_sdk_webview_error_title)
        .setMessage(R.string.social_auth_sdk_webview_creating_failed)
        .setCancelable(true)
        .setPositiveButton(R.string.social_auth_sdk_webview_creating_failed_positive_button) { _, _ ->
            IntentUtils.openAppInMarket(context, "com.google.android.webview", true)
        }
        .setNegativeButton(R.string.social_auth_sdk_cancel) { dialog, _ -> dialog.dismiss() }
        .show()
