/*
 * Formats the attachment summary line from an attachment count and a total byte size, using string
 * and plural resources.
 */
package ru.pelraro.logic.content

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.getFormattedSize

object AttachmentUiHelper {

    @JvmStatic
    fun buildAttachesLabel(context: Context, totalVisibleAttaches: Int, size: Long): String {
        // The count is passed twice: once to pick the plural form, once as its format argument.
        val quantityString = context.resources.getQuantityString(R.plurals.attaches, totalVisibleAttaches, totalVisibleAttaches)
        return context.getString(R.string.attachments_label, "$totalVisibleAttaches $quantityString", formatSize(context, size))
    }

    private fun formatSize(context: Context?, size: Long): String {
        // A size of zero or less leaves the size part empty.
        return if (size > 0) {
            getFormattedSize(size, context!!)
        } else {
            ""
        }
    }
}
