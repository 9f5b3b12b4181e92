/*
 * Null-object SearchSuggestionsCmdResolver that returns immutable empty lists for both suggestions
 * and recent searches.
 */
package ru.pelraro.logic.cmd;

import java.util.Collections;
import java.util.List;

public class EmptySearchSuggestions implements SearchSuggestionsCmdResolver {
    @Override
    public List getSuggestions() {
        return Collections.emptyList();
    }

    @Override
    public List getRecentSearches() {
        return Collections.emptyList();
    }
}
