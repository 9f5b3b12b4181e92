/*
 * Decorates attachment lists in mail-list rows, reusing the base decorator with a leading offset
 * of zero.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsDecorator

class AttachmentsOnMailsListDecorator(context: Context) :
    BaseAttachmentsDecorator(context) {

    override fun getLeadingOffset() = 0
}
