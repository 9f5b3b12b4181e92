/*
 * Creates the transaction-icon delegate that a mail row hands to the plates delegate.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.view.View
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

internal object ViewTypeFactoryUtils {
    @JvmStatic
    fun createTransactionIconDelegate(
        info: MailItemTransactionCategory.TransactionInfo?,
        holder: MailHeaderViewHolder<*, *>
    ): MailsListPlatesDelegate.TransactionIconDelegate {
        // The getter returns the captured info on every read, possibly null, and a click only
        // hides the holder's transaction icon.
        return object : MailsListPlatesDelegate.TransactionIconDelegate {
            override val transactionInfo: MailItemTransactionCategory.TransactionInfo?
                get() = info

            override fun onIconClicked() {
                holder.views.transactionIcon.visibility = View.GONE
            }
        }
    }
}
