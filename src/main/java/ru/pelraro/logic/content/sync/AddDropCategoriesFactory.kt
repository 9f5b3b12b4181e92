/*
 * Unpacks only the mail id and add-filter flag from drop-category parameters into a command group
 * that drops the mail category; no category value is passed.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.categories.DropMailCategoryCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddDropCategoriesFactory : AddActionFactory<DropCategoryParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: DropCategoryParams): Command<*, *> {
        return DropMailCategoryCommandGroup(context, mailboxContext,  params.mailId, params.isAddFilter)
    }
}
