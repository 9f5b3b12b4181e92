/*
 * Turns the AuthView calls for toasts and dialogs into platform widgets, built on the context
 * given at construction.
 */
package com.vk.auth.base

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

/** The dialogs and toasts of AuthView, shared by the screens that implement it. */
internal class AuthViewDelegate(private val context: Context) {

    fun showErrorToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showDialog(
        title: String,
        message: String,
        textPositiveButton: String,
        positiveButtonListener: (() -> Unit)?,
        textNegativeButton: String?,
        negativeButtonListener: (() -> Unit)?,
        onCancelListener: (() -> Unit)?,
        isCancelable: Boolean
    ) {
        // The cancel listener runs only when the dialog is cancelled by back or an outside tap,
        // which setCancelable(false) blocks; a button tap dismisses without cancelling.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelable)
            .setPositiveButton(textPositiveButton) { _, _ -> positiveButtonListener?.invoke() }
            .setOnCancelListener { onCancelListener?.invoke() }
        // With no negative text the dialog has just the positive button, and
        // negativeButtonListener is never called.
        if (textNegativeButton != null) {
            builder.setNegativeButton(textNegativeButton) { _, _ -> negativeButtonListener?.invoke() }
        }
        builder.show()
    }
}
