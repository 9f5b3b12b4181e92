/*
 * Read side of SearchSuggestionsCmd: exposes the people suggestions and recent mailbox searches
 * that it collected.
 */
package ru.pelraro.logic.cmd;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

public interface SearchSuggestionsCmdResolver {

	List<PeopleSearchSuggestion> getSuggestions();

	List<RecentMailboxSearch> getRecentSearches();
}
