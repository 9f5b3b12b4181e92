package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.ViewGroup
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailThreadItem

/**
 * Picks and manages the plate for a mails-list row. A null plate info means no plate.
 */
interface MailsListPlatesDelegate {
    interface PlateInfo {
        val plateTitle: String?
        val folderId: Long
    }

    interface TransactionIconDelegate {
        val transactionInfo: MailItemTransactionCategory.TransactionInfo?
        fun onIconClicked()
    }

    fun getPlateInfo(container: ViewGroup, message: MailThreadItem<*>, delegate: TransactionIconDelegate): PlateInfo?
    fun getPlateTypeFor(message: MailThreadItem<*>): MailsListPlate.PlateType
    fun resetPlates(container: ViewGroup)
}
