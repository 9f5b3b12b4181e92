/*
 * Reads the first clipboard item as text with all whitespace removed, and remembers the last value
 * the caller accepted so the same content is not processed twice. Callers read with
 * getCurrentClipboard, check the value with isClipboardCouldBeProcessed, then record it with
 * setLastCopiedClipboard.
 */
package com.vk.auth.verification.otp.method_selector.clipboard

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

/** Копирование кода авторизации из буфера обмена */
class OtpClipboardManager(private val appContext: Context) {

    internal var lastCopiedClipboard: String? = null

    fun getCurrentClipboard(): String? {
        return try {
            val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboard.hasPrimaryClip()) {
                val clip = clipboard.primaryClip
                if (clip != null && clip.itemCount != 0 &&
                    (clip.description?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true || clip.description?.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) == true)) {
                    // Every whitespace character is removed, so "12 34\n" becomes "1234".
                    clip.getItemAt(0)?.text?.toString()?.replace("\\s".toRegex(), "")
                } else {
                    null
                }
            } else {
                null
            }
        } catch (_: Exception) {
            // Any exception during the service lookup or clip access yields null instead of
            // propagating.
            null
        }
    }

    /**
     * Rejects null, blank and the last recorded value; before setLastCopiedClipboard is first
     * called, any non-blank value passes.
     */
    fun isClipboardCouldBeProcessed(currentClipboard: String?): Boolean =
        currentClipboard != null && currentClipboard != lastCopiedClipboard && !currentClipboard.isBlank()

    fun setLastCopiedClipboard(clipboard: String) {
        lastCopiedClipboard = clipboard
    }

}
