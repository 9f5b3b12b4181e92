/*
 * Checks that a money-transfer row reused by the attachments binder keeps a working delete button
 * when its transaction state changes. The test inflates the money row, wraps it with the
 * delete-button delegate into a holder, and binds two transfers into that same holder one after
 * the other. After the second bind, the delete button must still have a click listener.
 */
package ru.pelraro.ui.fragments.adapter

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.my.mail.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.logic.content.MailAttacheMoney
import ru.pelraro.ui.fragments.AttachMoneyViewModel.CardType
import ru.pelraro.ui.fragments.AttachMoneyViewModel.Currency
import ru.pelraro.ui.fragments.AttachMoneyViewModel.TransactionState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttachViewBinderTest {

    /**
     * Builds a transfer that differs only by its transaction state, so the two binds below vary in
     * nothing else.
     */
    private fun transfer(state: TransactionState) =
            MailAttacheMoney("t1", state, CardType.VISA, 100, Currency.RUB, Long.MAX_VALUE, AttachMoney.State.SENT)

    @Test
    fun reusedMoneyRowDeletesAPendingTransferAfterADoneOne() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val row = LayoutInflater.from(context).inflate(R.layout.attach_money_item, parent, false) as ViewGroup
        val holder = AttachViewBinder.MoneyAttachViewHolder(DeleteButtonDelegate.inflateCloseButton(row)) {}
        val binder = AttachViewBinder(context, null, AttachLocation.MAIL_READ)
        binder.bindMoneyItem(holder, transfer(TransactionState.ACQUIRED))
        // The same row is reused for a pending transfer: its delete button showed but did nothing.
        binder.bindMoneyItem(holder, transfer(TransactionState.PENDING))
        assertTrue(holder.deleteButton.hasOnClickListeners())
    }
}
