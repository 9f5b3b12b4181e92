/*
 * Search screens always take the search-wide mass operation configuration, choosing the
 * with-unread or without-unread variant from the mode passed to applyContentSelector; no folder
 * lookup is involved.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

public class ToolbarConfigurationSearch extends ToolbarConfiguration {

    private class SearchContentSelector implements ContentSelector {

        @Override
        public void selectContent(Configuration configuration, boolean unreadCountMode) {
            massOperationConfig = unreadCountMode ?
                    configuration.getSearchMassOpConfigWithUnread() :
                    configuration.getSearchMassOpConfigWithoutUnread();
        }
    }

    @Override
    protected ContentSelector createContentSelector(Configuration configuration) {
        // The selector holds no state; a new one is returned on each call.
        return new SearchContentSelector();
    }
}
