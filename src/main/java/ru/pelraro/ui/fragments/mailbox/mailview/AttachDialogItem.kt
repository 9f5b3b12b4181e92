/*
 * Lists the attachment dialog actions, each supplying its own localized title through
 * getItemTitle. SAVE reads its string from the com.vk.qr resources, while the rest use
 * com.my.mail. SAVE_TO_CLOUD takes the cloud-save plural, shared with the menu title, at quantity
 * 1.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import android.content.Context
import com.vk.qr.R

enum class AttachDialogItem {
    SAVE {
        override fun getItemTitle(context: Context): String {
            return context.getString(R.string.save)
        }
    },
    SAVE_TO {
        override fun getItemTitle(context: Context): String {
            return context.getString(com.my.mail.R.string.save_to)
        }
    },
    SHARE {
        override fun getItemTitle(context: Context): String {
            return context.getString(com.my.mail.R.string.share_title)
        }
    },
    OPEN_IN {
        override fun getItemTitle(context: Context): String {
            return context.getString(com.my.mail.R.string.open_in_title)
        }
    },
    SAVE_TO_CLOUD {
        override fun getItemTitle(context: Context): String {
            return context.resources.getQuantityString(com.my.mail.R.plurals.save_attachments_to_cloud, 1)
        }
    };

    abstract fun getItemTitle(context: Context): String
}
