/*
 * Body prefetch over mails without a stored body in threads of the current folder, using a
 * matching selection command in the base class.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.content.MailboxContext;

public class MailsBodiesInThreadInFolderPrefetch extends BaseBodiesPrefetch {
    public MailsBodiesInThreadInFolderPrefetch(Context context, GlideParamsProvider paramsProvider, MailboxContext mailboxContext) {
        super(context, paramsProvider, mailboxContext, new SelectNewBodylessMailsInThreadInFolderCmd(context, mailboxContext));
    }

    /**
     * Returns the query result as it is, cast to a raw List.
     */
    @Override
    protected List extractMessages(Object items) {
        return (List) items;
    }
}
