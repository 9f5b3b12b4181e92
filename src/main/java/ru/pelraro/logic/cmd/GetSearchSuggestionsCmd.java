package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.GetSuggestionsCommandResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Runs one suggestions request and keeps a copy of its suggestions.
 */
public class GetSearchSuggestionsCmd extends AuthorizedCommandImpl {

    /**
     * Starts empty and is only ever replaced by a new list, so getSuggestions never returns null.
     */
    private List suggestions = new ArrayList();
    private final Command suggestionsCommand;

    public GetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext, Command suggestionsCommand) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.suggestionsCommand = suggestionsCommand;
        addCommand(suggestionsCommand);
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        final Object res = super.onExecuteCommand(command, executorSelector);

        if (command == suggestionsCommand && NetworkCommand.statusOK(res)) {
            GetSuggestionsCommandResult result = ((CommandStatus.OK<GetSuggestionsCommandResult>) res).getData();
            suggestions = new ArrayList(result.getSuggestions());
        }

        return res;
    }

    /**
     * Still empty if the request failed or has not run.
     */
    public List getSuggestions() {
        return suggestions;
    }
}
