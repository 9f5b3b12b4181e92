/*
 * Supplies BaseMailsInThreadsInFoldersSelectCmd with its per-thread command:
 * createThreadMessagesCmd returns a SelectMailWithAttachmentInThread bound to this command's
 * context and the given params.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public class SelectMailsWithAttachmentsInThreadInFolder extends BaseMailsInThreadsInFoldersSelectCmd {
    /**
     * Takes the mailbox context first, the same order the base constructor expects.
     */
    public SelectMailsWithAttachmentsInThreadInFolder(MailboxContext mailboxContext, Context context) {
        super(mailboxContext, context);
    }

    @Override
    protected SelectMessagesInThreadDbCmd createThreadMessagesCmd(SelectMessagesInThreadDbCmd.Params params) {
        return new SelectMailWithAttachmentInThread(getContext(), params);
    }
}
