/*
 * Wraps the system clipboard so callers see its primary clip as a ClipboardData, or null when
 * there is no clipboard service or no clip. Each read of clipboardData queries the clipboard
 * again. The wrapper reports the first non-blank item text and the timestamp stored in the clip
 * description.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

internal class ClipboardRepositoryImpl(context: Context): ClipboardRepository {
    private val clipboardManager: ClipboardManager? = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    override val clipboardData: ClipboardData?
        get() {
            val data = clipboardManager?.primaryClip
            return if (data != null) {
                ClipboardDataImpl(data)
            } else {
                null
            }
        }

    private class ClipboardDataImpl(
            private val clipData: ClipData
    ) : ClipboardData {

        override val text: String?
            get() {
                // Scans the items in order and returns the first one whose text is non-blank. A
                // clip made only of blank or non-text items yields null.
                return (0 until clipData.itemCount).firstNotNullOfOrNull { index ->
                    clipData.getItemAt(index)?.text
                        ?.takeIf { !it.isBlank() }
                        ?.toString()
                }
            }

        override val timestamp: Long
            get() = clipData.description.timestamp
    }
}
