/*
 * Declares the display operations every mailbox item list shares: a loading indicator,
 * decorations, folder and banners, clearing, selecting all mails and change notification.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.MailsDecoration

interface ItemsListView {
    fun showLoading()
    fun addDecoration(mailsDecoration: MailsDecoration)
    fun removeDecoration(mailsDecoration: MailsDecoration)
    fun hideLoading()
    fun showFolder(folder: MailBoxFolder?)
    fun showBanners(banners: List<*>)
    fun clearItems()
    fun selectAllMails()
    fun notifyDataChanged()
}
