/*
 * Holds one page of server search results: the messages, the server's total item count and the
 * search they belong to, which is exposed as the only container.
 */
package ru.pelraro.logic.cmd;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;

public class SearchResult implements RequestItemsResult<MailMessage, MailboxSearch> {

    private final List<MailMessage> items;
    private final int serverItemsCount;
    private final MailboxSearch container;

    public SearchResult(List<MailMessage> items, int serverItemsCount, MailboxSearch container) {
        // Collections.unmodifiableList wraps the list rather than copying it. Callers cannot
        // modify it through this object, but changes made to the original list still show through.
        this.items = Collections.unmodifiableList(items);
        this.serverItemsCount = serverItemsCount;
        this.container = container;
    }

    public int getServerItemsCount() {
        return serverItemsCount;
    }

    @Override
    public Collection<MailboxSearch> getContainers() {
        return Collections.singletonList(container);
    }

    @Override
    public List<MailMessage> getMailItems() {
        return items;
    }
}
