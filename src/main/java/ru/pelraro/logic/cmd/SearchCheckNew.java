/*
 * Runs a server mail search in pages of 100 and merges all collected messages into the database as
 * one chunk. The constructor queues the first server request, and each successful response goes
 * through onSearchResult. That method tags the messages with the search and adds them to the whole
 * chunk held by CheckNewBase. It then queues either the next page, 100 further on, or the local
 * merge starting at the original offset. A failed server request ends the group with its status,
 * and search containers produce no nested checks.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeSearchMessages;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SearchCheckNew extends CheckNewBase<MailMessage, MailboxSearch, MailboxSearch> {

    /**
     * Offset of the first page. The final merge writes the whole chunk from here, not from the
     * offset of the last page.
     */
    private final int startOffset;
    private final int limit;

    private int searchType;
    private final LoadMailsParams loadParams;
    /**
     * Offset of the next server page. onCreateServerRequestCommand reads this field, so it must be
     * advanced before the next request is created.
     */
    private int currentOffset;

    public SearchCheckNew(Context context, LoadMailsParams<MailboxSearch> params, int searchType, RequestInitiator requestBy) {
        super(context, params, requestBy);
        this.searchType = searchType;
        loadParams = params;
        startOffset = params.getOffset();
        currentOffset = params.getOffset();
        limit = params.getLimit();
        startSearch();
    }

    private void attachSearchToMessages(List<MailMessage> messages, MailboxSearch search) {
        for (MailMessage message : messages) {
            message.setMailboxSearch(search);
        }
    }

    protected boolean hasMore(List<MailMessage> items, MailboxSearch containerItem, int limit) {
        throw new AbstractMethodError();
    }

    boolean hasMoreChunks(List<MailMessage> chunk, MailboxSearch search, int limit) {
        // Another page is fetched only when the last page was non-empty and exactly 100 long, and
        // the collected total is still below limit. For example, with limit 250 and full pages,
        // fetching stops after the third page, because 300 is not below 250. A page of 37 stops
        // fetching at once.
        return chunk.size() > 0 && getWholeChunk().size() < limit && chunk.size() == 100;
    }

    @Override
    protected List<Command<?, ?>> createNestedChecks(Collection<MailboxSearch> remote, Collection<MailboxSearch> local) {
        return new ArrayList<>();
    }

    @Override
    long getTotalCount() {
        // Reads the server count on the search object passed in at construction, not the refreshed
        // copy made in onSearchResult.
        return ((MailboxSearch) loadParams.getContainerId()).getServerItemsCount();
    }


    protected void startSearch() {
        addCommand(createServerCommand(loadParams));
    }

    @Override
    MergeChunkToDb createMergeCommand(List<MailMessage> messages, int offset) {
        MergeMailItems.Params<MailboxSearch> params = new MergeMailItems.Params<>(messages, loadParams, offset);
        return new MergeSearchMessages(getContext(), params);
    }

    void onSearchResult(RequestItemsResult result) {
        SearchResult searchResult = (SearchResult) result;
        // A copy of the search from the params takes the server count from this response. That
        // copy becomes the single container and the search attached to every message in the page.
        MailboxSearch searchFromParams = new MailboxSearch((MailboxSearch) loadParams.getContainerId());
        searchFromParams.setServerItemsCount(searchResult.getServerItemsCount());
        setContainers(Collections.singletonList(searchFromParams));
        // The search from the response, not the copy, is the one passed into the next page's
        // params.
        MailboxSearch search = (MailboxSearch) result.getContainers().iterator().next();
        List<MailMessage> chunk = new ArrayList<>(result.getMailItems());
        attachSearchToMessages(chunk, searchFromParams);

        addToWholeChunk(chunk);

        if (hasMoreChunks(chunk, search, limit)) {
            // currentOffset must change before createServerCommand runs, because the server
            // request reads this field rather than the offset stored in nextOffsetParams.
            currentOffset = currentOffset + 100;
            final LoadMailsParams<MailboxSearch> nextOffsetParams =
                    new LoadMailsParams<>(getLoadMailsParams().getMailboxContext(), CommonDataManager.from(getContext()), search, currentOffset, 100);
            addCommand(createServerCommand(nextOffsetParams));
        } else {
            addCommand(createLocalCommand(getWholeChunk(), startOffset));
        }
    }

    @Override
    Command onCreateServerRequestCommand(LoadMailsParams params, RequestInitiator requestInitiator) {
        // The request carries currentOffset, a page size of 100, the number of messages already
        // collected, the search type and the search from the given params.
        return MailboxProfileExtKt.createTransport(params.getMailboxContext())
                .createSearchCommand(getContext(), params.getMailboxContext(), currentOffset, 100, getWholeChunk().size(), searchType , (MailboxSearch) params.getContainerId());
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        // A server success is expected to wrap a RequestItemsResult in an OK status, and
        // onSearchResult further casts it to SearchResult.
        if (isServerSuccess(command, result)) {
            CommandStatus.OK serviceResult = (CommandStatus.OK) result;
            onSearchResult((RequestItemsResult) serviceResult.getData());
        } else if (isServerFailure(command, result)){
            setResult(result);
        }
        return result;
    }
}
