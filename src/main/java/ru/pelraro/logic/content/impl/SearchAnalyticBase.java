/*
 * Turns the filters of a MailboxSearch into short values for analytics. Subclasses supply the
 * search, and each getter reads one aspect of it. The @Keep annotation stops code shrinking from
 * removing or renaming these getters.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.Keep;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public abstract class SearchAnalyticBase {

    private boolean isTrue(Boolean aBoolean) {
        // A null Boolean counts as false, so unset filters report false rather than throwing on
        // unboxing.
        return aBoolean != null && aBoolean;
    }

    protected abstract MailboxSearch getMailboxSearch();

    @Keep
    protected boolean getAttach() {
        return isTrue(getMailboxSearch().getWithAttachments());
    }

    @Keep
    protected String getCategory() {
        // The transaction category takes priority over the search category, and each is reported
        // as its lowercased enum name. "without" is returned when neither is set.
        MailItemTransactionCategory category = getMailboxSearch().getTransactionCategory();
        if (category != null) {
            return category.name().toLowerCase();
        }
        MailItemTransactionCategory tabCategory = getMailboxSearch().getSearchCategory();
        if (tabCategory != null) {
            return tabCategory.name().toLowerCase();
        }
        return "without";
    }

    @Keep
    protected String getDate() {
        // Four outcomes: both dates set gives "both", only begin gives "start", only end gives
        // "end", and neither gives "none".
        if (getMailboxSearch().getBeginDate() != null) {
            if (getMailboxSearch().getEndDate() != null) {
                return "both";
            } else {
                return "start";
            }
        } else if (getMailboxSearch().getEndDate() != null) {
            return "end";
        }
        return "none";
    }

    @Keep
    protected Boolean getFolder() {
        return getMailboxSearch().getMailBoxFolder() != null;
    }

    @Keep
    protected String getTab() {
        // Only the first set field counts, in the order from, to, subject, so a search with both
        // from and subject reports "from".
        if (getMailboxSearch().getFrom() != null) {
            return "from";
        } else if (getMailboxSearch().getTo() != null) {
            return "to";
        } else if (getMailboxSearch().getSubject() != null) {
            return "subject";
        }
        return "everywhere";
    }

    @Keep
    protected boolean getUnread() {
        return isTrue(getMailboxSearch().getUnread());
    }

    @Keep
    protected boolean hasResult() {
        // True only when the server reported at least one item.
        return getMailboxSearch().getServerItemsCount() > 0;
    }
}
