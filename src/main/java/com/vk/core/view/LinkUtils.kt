package com.vk.core.view

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Menus for links in text.
 */
object LinkUtils {

    /**
     * Shows the url with two actions: open it (the given action) or copy it to the clipboard.
     */
    @JvmStatic
    fun showSimpleLinkMenu(context: Context, url: String, onOpen: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(url)
            .setItems(arrayOf(context.getString(android.R.string.ok), context.getString(android.R.string.copy))) { _, which ->
                when (which) {
                    0 -> onOpen()
                    1 -> {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        clipboard?.setPrimaryClip(ClipData.newPlainText(url, url))
                    }
                }
            }
            .show()
    }
}
