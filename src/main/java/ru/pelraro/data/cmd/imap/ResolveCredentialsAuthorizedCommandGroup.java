/*
 * Runs credential resolution for a login inside an authorized command; the nested
 * ResolveCredentialsCommandGroup is its only queued command.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.FolderState;

class ResolveCredentialsAuthorizedCommandGroup extends AuthorizedCommandImpl {
    protected ResolveCredentialsAuthorizedCommandGroup(Context context,
                                                       MailboxContext mailboxContext,
                                                       CredentialsResolveDelegate delegate,
                                                       String login,
                                                       FolderState folderState) {
        super(context, login, folderState);
        addCommand(new ResolveCredentialsCommandGroup(login, delegate));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        // Copies the nested group's result, either the resolved credentials or its error status,
        // as this group's result. Results of other commands are only returned.
        if (command instanceof ResolveCredentialsCommandGroup) {
            setResult(command.getResult());
        }
        return result;
    }
}
