package com.vk.permission

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Explains why permissions are needed before the system asks for them. "OK" goes on to the
 * request ([onAccept]); closing it otherwise tells [onDismissed].
 */
class GdprDialog(
    context: Context,
    themeId: Int,
    rationale: CharSequence,
    private val onAccept: () -> Unit,
    private val onDismissed: () -> Unit,
) {
    private var accepted = false

    private val dialog: AlertDialog = AlertDialog.Builder(context, themeId)
        .setMessage(rationale)
        .setPositiveButton(android.R.string.ok) { _, _ ->
            accepted = true
            onAccept()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .setOnDismissListener { if (!accepted) onDismissed() }
        .create()

    fun show(): GdprDialog = apply { dialog.show() }

    fun dismiss() {
        dialog.dismiss()
    }
}
