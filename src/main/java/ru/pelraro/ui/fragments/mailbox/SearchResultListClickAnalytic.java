/*
 * Sends a search-result-list click event to analytics. The tab, unread, attach, date, folder and
 * category values are read through the SearchAnalyticBase getters, which get their MailboxSearch
 * from the override below.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.impl.SearchAnalyticBase;

public class SearchResultListClickAnalytic extends SearchAnalyticBase {

    private final MailboxSearch mailboxSearch;
    private final MailAppAnalytics analytics;

    public SearchResultListClickAnalytic(MailboxSearch mailboxSearch, MailAppAnalytics analytics) {
        this.mailboxSearch = mailboxSearch;
        this.analytics = analytics;
    }

    @Override
    protected MailboxSearch getMailboxSearch() {
        return mailboxSearch;
    }

    public void reportResultListClick() {
        analytics.searchResultListClickAction(getTab(), getUnread(), getAttach(), getDate(), getFolder(), getCategory());
    }
}
