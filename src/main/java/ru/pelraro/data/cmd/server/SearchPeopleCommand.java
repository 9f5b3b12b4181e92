package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * Asks the server for the people to suggest in the account's search. Stand-in: the people search
 * request and its answer format are shown nowhere in this tree, so no request is made and the
 * command answers OK with no people; SearchSuggestionsCmd, whose result is the last status, then
 * still delivers the recent searches.
 */
public class SearchPeopleCommand extends Command<ServerCommandEmailParams, CommandStatus<?>> {

    public SearchPeopleCommand(Context context, ServerCommandEmailParams params, boolean isFtsEnabled) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.OK<>(new Result(Collections.<PeopleSearchSuggestion>emptyList()));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    /** The result an OK status carries. */
    public Result getOkData(CommandStatus<?> status) {
        return (Result) status.getData();
    }

    public static class Result {
        private final List<PeopleSearchSuggestion> suggestions;

        public Result(List<PeopleSearchSuggestion> suggestions) {
            this.suggestions = suggestions;
        }

        public List<PeopleSearchSuggestion> getSuggestions() {
            return suggestions;
        }
    }
}
