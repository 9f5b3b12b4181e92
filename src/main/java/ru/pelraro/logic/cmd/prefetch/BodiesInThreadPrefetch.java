/*
 * Prefetches bodies of up to 0x14 (20) bodiless messages in one thread, selected for the mailbox
 * login, through the base class's body loop.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.content.MailboxContext;

public class BodiesInThreadPrefetch extends BaseBodiesPrefetch {

    private final String threadId;

    public BodiesInThreadPrefetch(Context context, GlideParamsProvider glideParamsProvider,
                                  MailboxContext mailboxContext, String str) {
        super(context, glideParamsProvider, mailboxContext, new SelectBodylessMailsInThreadIdAccessibleFolders(
                context, new SelectMessagesInThreadDbCmd.Params(mailboxContext.getProfile().getLogin(), str, 0x14)));
        threadId = str;
    }

    @Override
    protected List extractMessages(Object result) {
        AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
        // A failed response or a missing list yields an empty list, so no body is fetched.
        // Otherwise the response's own list is returned, and the base class copies it before
        // removing from it.
        if (response.isFailed() || response.getList() == null) {
            return Collections.emptyList();
        } else {
            return response.getList();
        }
    }

    public String getThreadId() {
        return threadId;
    }
}
