/*
 * Holds the suggestion list without copying it. A null list becomes an immutable empty list, so
 * getSuggestions never returns null.
 */
package ru.pelraro.data.cmd.server;

import java.util.Collections;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

/**
 * Search suggestions the server returned for one query.
 */
public class GetSuggestionsCommandResult {

    private final List<SearchSuggestion> mSuggestions;

    public GetSuggestionsCommandResult(List<SearchSuggestion> suggestions) {
        mSuggestions = suggestions != null ? suggestions : Collections.<SearchSuggestion>emptyList();
    }

    public List<SearchSuggestion> getSuggestions() {
        return mSuggestions;
    }
}
