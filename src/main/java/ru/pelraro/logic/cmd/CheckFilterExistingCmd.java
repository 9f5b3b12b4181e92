/*
 * Runs one CheckFilterExisting database query for the mailbox login, the filter parameters and an
 * optional id. When the query succeeds, it keeps the response's object as the filter list, which
 * getFilters returns after execution.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CheckFilterExisting;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class CheckFilterExistingCmd extends AuthorizedCommandImpl {

    /**
     * Empty until a successful response replaces it, and left unchanged if the query fails.
     */
    private List filters = new ArrayList<>();

    public CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters filterParameters) {
        this(context, mailboxContext, filterParameters, null);
    }

    /**
     * The public constructor passes a null id; this protected form lets subclasses supply one.
     */
    protected CheckFilterExistingCmd(Context context, MailboxContext mailboxContext, FilterParameters filterParameters, String id) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        addCommand(new CheckFilterExisting(context, new CheckFilterExisting.Params(mailboxContext.getProfile().getLogin(),
                filterParameters, id)));
    }

    public List getFilters() {
        return filters;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        final Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof CheckFilterExisting && DatabaseCommandBase.statusOK(result)) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            // The response object is assumed to be a List; anything else fails this cast.
            filters = (List) commonResponse.getObj();
        }
        return result;
    }
}
