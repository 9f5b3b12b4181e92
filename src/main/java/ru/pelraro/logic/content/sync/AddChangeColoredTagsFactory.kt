/*
 * Maps colored-tag sync parameters to a colored-tags-changed command group, handing over the
 * parameter object whole together with the context and mailbox context.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.coloredtags.ColoredTagsChangedCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeColoredTagsFactory : AddActionFactory<ColoredTagsSyncParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ColoredTagsSyncParams): Command<*, *> {
        return ColoredTagsChangedCommandGroup(context, mailboxContext, params)
    }
}
