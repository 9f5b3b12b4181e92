package ru.pelraro.ui.fragments.adapter

import android.content.Context
import com.my.mail.R

/**
 * Attachment row spacing in the read-mail and compose screens: the first item is indented by the
 * same first padding the row keeps after its last item.
 */
class AttachmentsInReadMailDecorator(context: Context) : BaseAttachmentsDecorator(context) {

    private val leadingOffset = context.resources.getDimensionPixelOffset(R.dimen.attachment_first_padding)

    override fun getLeadingOffset(): Int = leadingOffset
}
