/*
 * Gathers two kinds of search suggestions for the account in the mailbox context: people from a
 * server search and recent searches from the local database. Both commands are queued in the
 * constructor. onExecuteCommand stores the people list only when the server status is OK, giving
 * each entry a lower-case search key. It stores the recent list when the database returns a
 * CommonResponse. Callers read both lists through SearchSuggestionsCmdResolver, and each list
 * stays empty until its command succeeds.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.server.SearchPeopleCommand;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.utils.Retranslator;

public class SearchSuggestionsCmd extends AuthorizedCommandImpl implements SearchSuggestionsCmdResolver {

	private List<PeopleSearchSuggestion> suggestions = new ArrayList<>();
	private List<RecentMailboxSearch> recentSearches = new ArrayList<>();

	public SearchSuggestionsCmd(Context context, MailboxContext mailboxContext, boolean isFtsEnabled) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
		SearchPeopleCommand searchPeopleCommand = new SearchPeopleCommand(context, new ServerCommandEmailParams(new AccountInfo(getLogin(), CommonDataManager.from(context)), getFolderState()),
				isFtsEnabled);
		addCommand(searchPeopleCommand);
		// A null filter text turns off prefix filtering, so this returns up to the ten most recent
		// searches.
		addCommand(new SelectRecentSearchesCommand(context, null));
	}

	private void bindSuggestions() {
		for (PeopleSearchSuggestion suggestion : suggestions) {
			suggestion.setSearchKey(buildSearchKey(suggestion.getFirstName(), suggestion.getLastName()));
		}
	}

	/**
	 * The key joins the first and last names as given, then appends the Retranslator text of each,
	 * and lower-cases the whole string. For example, "Ann" and "Lee" give "annlee" followed by the
	 * lower-cased retranslated forms.
	 */
	private String buildSearchKey(String first, String last) {
		return new StringBuilder(first).append(last)
				.append(Retranslator.getInstance().getRussianText(first))
				.append(Retranslator.getInstance().getRussianText(last)).toString().toLowerCase();
	}

	@Override
	public List<PeopleSearchSuggestion> getSuggestions() {
		return suggestions;
	}

	@Override
	public List<RecentMailboxSearch> getRecentSearches() {
		return recentSearches;
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		if (command instanceof SearchPeopleCommand && NetworkCommand.statusOK(result)) {
			SearchPeopleCommand.Result searchResult = ((SearchPeopleCommand) command).getOkData((CommandStatus) result);
			// A new list replaces the empty default. bindSuggestions then sets a key on every
			// entry in it.
			suggestions = new ArrayList<>(searchResult.getSuggestions());
			bindSuggestions();
		} else if (command instanceof SelectRecentSearchesCommand && result instanceof AsyncDbHandler.CommonResponse) {
			// The database list replaces the empty default only when the result is a
			// CommonResponse; any other result leaves the previous list in place.
			recentSearches = ((AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer>) result).getList();
		}
		return result;
	}
}
