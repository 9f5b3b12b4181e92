/*
 * Prefetches bodies for the current folder's mails that have no content yet. It uses the base
 * class's one-at-a-time body loop and orders the selected mails unread first.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class BodiesInFolderPrefetch extends BaseBodiesPrefetch {


    public BodiesInFolderPrefetch(CommonDataManager manager, GlideParamsProvider glideParamsProvider, MailboxContext mailboxContext) {
        super(manager.getApplicationContext(), glideParamsProvider, mailboxContext, new SelectMailsWithoutContentInFolderFromDb(manager.getApplicationContext(), mailboxContext, mailboxContext.getFolderId()));
    }

    @Override
    protected List extractMessages(Object result) {
        AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
        // A missing list becomes an empty mutable copy, so the sort below and the base class's
        // copy both work.
        List mails = new ArrayList(response.getList() != null ? response.getList() : Collections.emptyList());
        // Sorting a fresh copy makes the base class fetch unread mails' bodies before read ones.
        Collections.sort(mails, new UnreadFirstMailsComparator(getFolderId()));
        return mails;
    }
}
