/*
 * Supplies BaseMailsInThreadsInFoldersSelectCmd with its per-thread command:
 * createThreadMessagesCmd returns a SelectBodylessMailsInThread bound to this command's context
 * and the given params.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public class SelectNewBodylessMailsInThreadInFolderCmd extends BaseMailsInThreadsInFoldersSelectCmd {
    /**
     * Takes the Android context first and swaps the order when calling the base constructor.
     */
    public SelectNewBodylessMailsInThreadInFolderCmd(Context context, MailboxContext mailboxContext) {
        super(mailboxContext, context);
    }

    @Override
    protected SelectMessagesInThreadDbCmd createThreadMessagesCmd(SelectMessagesInThreadDbCmd.Params params) {
        return new SelectBodylessMailsInThread(getContext(), params);
    }
}
