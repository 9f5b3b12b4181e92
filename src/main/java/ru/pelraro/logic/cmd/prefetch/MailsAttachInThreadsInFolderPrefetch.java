/*
 * Attachment prefetch over mails that have attachments within threads of the current folder; the
 * selection command is handed to BaseAttachmentsPrefetch.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class MailsAttachInThreadsInFolderPrefetch extends BaseAttachmentsPrefetch<SelectMailsWithAttachmentsInThreadInFolder> {

    public MailsAttachInThreadsInFolderPrefetch(CommonDataManager dataManager, MailboxContext mailboxContext) {
        super(dataManager, mailboxContext, new SelectMailsWithAttachmentsInThreadInFolder(mailboxContext, dataManager.getApplicationContext()));
    }

    /**
     * Copies the query result into a new list, so later changes do not touch it; a non-List input
     * fails the cast.
     */
    @Override
    public List extractMails(Object items) {
        return new ArrayList<>((List) items);
    }
}
