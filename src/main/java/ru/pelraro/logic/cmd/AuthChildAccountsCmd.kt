/*
 * Collects child-account data for every stored account whose mailbox supports the CHILD_ACCOUNTS
 * feature. The init block queues one GetChildAccountsCmd per qualifying account. onExecuteCommand
 * adds the Bundle from each OK result to results and, once no commands remain, sets the group's
 * result to OK with that list. Failed sub-commands are skipped, so the list can be shorter than
 * the number of queued commands.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import android.os.Bundle
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class AuthChildAccountsCmd(context: Context) : CommandGroup()
{
    private val dataManager: CommonDataManager = CommonDataManager.from(context)
    /**
     * Accumulates one Bundle per successful child-account query, in the order the commands finish.
     */
    private val results = ArrayList<Bundle>()

    init
    {
        dataManager.accounts.forEach {
            val mailboxProfile = BaseMailboxContext(it)
            if (mailboxProfile.isFeatureAvailable(MailFeature.CHILD_ACCOUNTS, context))
            {
                addCommand(GetChildAccountsCmd(context, mailboxProfile))
            }
        }
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any?
    {
        val result = super.onExecuteCommand(command, selector)

        if (command is GetChildAccountsCmd)
        {
            if (command.result is CommandStatus.OK<*>)
            {
                results.add((command.result as CommandStatus.OK<*>).data as Bundle)
            }
        }

        // The group result is set only here, so it depends on at least one sub-command having run
        // and reached this point.
        if (!hasMoreCommands())
        {
            setResult(CommandStatus.OK(results))
        }
        return result
    }
}
