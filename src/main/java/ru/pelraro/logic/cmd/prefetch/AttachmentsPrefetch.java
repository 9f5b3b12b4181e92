/*
 * Prefetches attachments for mails selected from the database for the current mailbox context. It
 * reuses the base class's size-limited download loop and only converts the select's response into
 * a list of mails.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AttachmentsPrefetch extends BaseAttachmentsPrefetch<SelectMailsWithAttachmentsFromDb> {
    public AttachmentsPrefetch(CommonDataManager manager, MailboxContext mailboxContext) {
        super(manager, mailboxContext, new SelectMailsWithAttachmentsFromDb(manager.getApplicationContext(), mailboxContext));
    }

    @Override
    public List extractMails(Object result) {
        final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
        final List mails = response.getList();
        // Always returns a fresh mutable list, empty when the response holds none, because the
        // base class removes mails from its head.
        return new ArrayList(mails != null ? mails : Collections.emptyList());
    }
}
