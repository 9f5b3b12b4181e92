package ru.pelraro.ui.fragments.mailbox

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.my.mail.R

/**
 * Copies a text to the clipboard on a long click (or when asked) and tells the user with a toast.
 * labelResId names the clip (0: no label); messageResId is the toast text.
 */
class CopyToClipboardListener @JvmOverloads constructor(
    private val labelResId: Int,
    private val textToCopy: String?,
    private val messageResId: Int = R.string.copied_to_clipboard_toast
) : View.OnLongClickListener {

    constructor(textToCopy: String?) : this(0, textToCopy)

    override fun onLongClick(v: View): Boolean {
        copyAndNotify(v.context)
        return true
    }

    /**
     * Nothing is copied, and no toast shown, when there is no text.
     */
    fun copyAndNotify(context: Context) {
        val text = textToCopy ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val label = if (labelResId != 0) context.getString(labelResId) else null
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show()
    }
}
