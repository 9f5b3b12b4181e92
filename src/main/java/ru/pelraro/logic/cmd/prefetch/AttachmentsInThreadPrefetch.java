/*
 * Prefetches attachments for the messages of one thread. The base class runs a database select of
 * up to 20 messages in the given thread for the mailbox login. This subclass turns the select's
 * response into the list of mails whose attachments are then downloaded one by one.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AttachmentsInThreadPrefetch extends BaseAttachmentsPrefetch<SelectMailsWithAttachmentsInThreadFromDb> {

    public AttachmentsInThreadPrefetch(CommonDataManager manager, MailboxContext mailboxContext, String threadId) {
        super(manager, mailboxContext, new SelectMailsWithAttachmentsInThreadFromDb(manager.getApplicationContext(),
                new SelectMessagesInThreadDbCmd.Params(mailboxContext.getProfile().getLogin(), threadId, 20)));
    }

    @Override
    public List extractMails(Object result) {
        final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
        final List mails = response.getList();
        // When the response has no list, an empty list is returned, and the base class never
        // removes from it. Otherwise a copy is returned.
        return mails != null ? new ArrayList(mails) : Collections.emptyList();
    }
}
