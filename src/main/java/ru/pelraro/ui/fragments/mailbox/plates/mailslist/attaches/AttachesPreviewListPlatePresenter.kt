/*
 * Defines what the attaches preview plate needs from its presenter: whether to show, the
 * attachments with a saved scroll offset, tap and long-tap tracking, scroll reporting and the
 * account.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItem

interface AttachesPreviewListPlatePresenter {
    fun loadViewModel(message: MailItem<*>): AttachesPreviewViewModel
    fun trackAttachClick(messageId: String, folderId: Long, attach: AttachInformation, pos: Int, totalCount: Int)
    fun trackAttachLongClick(messageId: String, folderId: Long, attach: AttachInformation, pos: Int, totalCount: Int)
    fun onScrolled(message: MailItem<*>, offset: Int)
    fun canShow(message: MailItem<*>): Boolean
    val account: String

    interface View
}
