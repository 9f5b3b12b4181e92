/*
 * Unpacks mail-category parameters into mail id, category and add-filter flag, and builds a
 * transaction-category change command group from them in that order.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.categories.ChangeTransactionCategoryCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeTransactionsCategoriesFactory : AddActionFactory<ChangeMailCategoryParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ChangeMailCategoryParams): Command<*, *> {
        return ChangeTransactionCategoryCommandGroup(context, mailboxContext, params.mailId, params.category, params.isAddFilter)
    }
}
