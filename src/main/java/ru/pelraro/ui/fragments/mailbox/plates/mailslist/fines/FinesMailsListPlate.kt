/*
 * Is the concrete fines plate, which builds its presenter from the factory with itself as the
 * view. It draws the transaction icon from the delegate's info, falling back to the presenter's
 * info. Every meta maps to the same fixed tag, the fines skin.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

class FinesMailsListPlate(
    context: Context,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractFinesMailsListPlate(context) {

    override val presenter: FinesPlatePresenter = presenterFactory.createFinesPlatePresenter(this)

    private fun drawTransactionIcon(root: View, iconDelegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        val transactionIcon = root.findViewById<ImageView>(R.id.transaction_icon)
        // firstIndex is used as a drawable resource and endOffset as a colour resource. If the
        // delegate's drawable cannot be loaded, let yields null and the presenter's info is tried
        // instead.
        iconDelegate.transactionInfo?.let {
            context.getDrawable(it.firstIndex)?.apply {
                setTint(ContextCompat.getColor(context, it.endOffset))
                transactionIcon.setImageDrawable(this)
                // The delegate is notified only on this path, after its icon has been set.
                iconDelegate.onIconClicked()
            }
        } ?: presenter.getTransactionInfo()?.let {
            context.getDrawable(it.firstIndex)?.apply {
                setTint(ContextCompat.getColor(context, it.endOffset))
                transactionIcon.setImageDrawable(this)
            }
        }
    }

    override fun bindTransactionIcon(root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        showIconsGroup(root)
        applyIconContainerStyle(root)
        drawTransactionIcon(root, delegate)
    }

    override fun buildTagId(meta: MailPaymentsMeta): String =
        PayFromLetterPlate.FINES_VIEW.skin
}
