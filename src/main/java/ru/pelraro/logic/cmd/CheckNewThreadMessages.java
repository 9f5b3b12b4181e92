/*
 * Checks one mail thread for new messages. The base loads the thread from the database; this class
 * requests the thread's messages with ThreadRequestCommand and merges them at the computed offset.
 * Containers are merged as threads under the folder of the thread's first representation. Paging
 * continues while the next page start is below the thread's message count. Nested checks start
 * further thread checks and folder checks at offset 0 with limit 60.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteObsoleteMessages;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeThreadMessages;
import ru.pelraro.data.cmd.database.MergeThreads;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.cmd.server.ThreadRequestCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.config.MigrateToPostUtils;

public class CheckNewThreadMessages extends CheckNewItemsBase<MailMessage, String, MailThread> {
	public CheckNewThreadMessages(Context context, LoadMailsParams<String> loadParams) {
		super(context, loadParams);
	}

	public CheckNewThreadMessages(Context context, LoadMailsParams<String> loadParams, RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);
	}

	@Override
	MergeChunkToDb createChunkMergeCommand(List chunk) {
		Collection<MailThreadRepresentation> representations = getContainer().getMailThreadRepresentations();
		// Takes the folder id from the first representation in the collection's iteration order,
		// or 0 when the thread has none.
		long folderId = representations.size() > 0
				? representations.toArray(new MailThreadRepresentation[representations.size()])[0].getFolderId()
				: 0L;
		// Merges the container list held by the base rather than the chunk argument.
		return new MergeThreads(getContext(), new MergeThreads.Params(getContainersList(), folderId,
				getLoadMailsParams().getAccount(), false, false, true));
	}

	@Override
	protected void setContainerLastModified(MailThread container, long lastModified) {
		container.setLastModified(lastModified);
	}

	@Override
	protected List createNestedChecks(Collection containers, Collection threadContainers) {
		CommonDataManager dataManager = CommonDataManager.from(getContext());
		List results = new ArrayList();
		for (String threadId : (Collection<String>) threadContainers) {
			LoadMailsParams<String> loadMailsParams = new LoadMailsParams<String>(getLoadMailsParams().getMailboxContext(), dataManager, threadId, 0, 60);
			// Skips a thread check equal to this one; the folder checks below are added without
			// such a filter.
			if (!getLoadMailsParams().equals(loadMailsParams)) {
				results.add(new CheckNewThreadMessages(getContext(), loadMailsParams));
			}
		}

		for (Long containerId : (Collection<Long>) containers) {
			LoadMailsParams<Long> loadMailsParams = new LoadMailsParams<Long>(getLoadMailsParams().getMailboxContext(), dataManager, containerId, 0, 60);
			results.add(new CheckNewSmart(getContext(), loadMailsParams));
		}

		return results;
	}

	@Override
	long getTotalCount() {
		return getThreadMessagesCount(getContainer());
	}

	@Override
	int computeOffset() {
		// Keeps the offset inside the thread, e.g. a base offset of 120 for a 50-message thread
		// becomes 49.
		return Math.max(Math.min(super.computeOffset(), getThreadMessagesCount(getContainer()) - 1), 0);
	}

	@Override
	LoadEntity createContainerLoader(AccountAndIDParams<String> params) {
		return new LoadThread(getContext(), new AccountAndIdParams<String>(params.getId(), params.getAccount()));
	}

	@Override
	Command onCreateServerRequestCommand(LoadMailsParams<String> loadMailsParams, RequestInitiator requestInitiator) {
		// The snippet limit comes from the app's limits and travels with the request params.
		return new ThreadRequestCommand(getContext(), new ThreadRequestCommand.Params(loadMailsParams, CommonDataManager.from(getContext()), getSnippetLimit(), requestInitiator), MigrateToPostUtils.is12156Enabled(getContext()));
	}

	@Override
	Command createCountersUpdateCommand(List containers) {
		throw new UnsupportedOperationException();
	}

	@Override
	void handleResult(RequestMailItemsResult result) {
		TimeTracker.markStartTime("fetched_items_from_server");
		super.handleResult(result);
	}

	@Override
	protected long getContainerLastModified(MailThread container) {
		return container.getLastModified();
	}

	int getThreadMessagesCount(MailThread folder) {
		return folder.getMessagesCount();
	}

	@Override
	boolean hasMore(List chunk, MailThread container, int limit) {
		// The limit argument is the next page start, e.g. offset 0 plus limit 60 against an
		// 80-message thread means more.
		return limit < getThreadMessagesCount(container);
	}

	@Override
	DatabaseCommandBase createObsoleteRefsCommand() {
		// Uses the last message of the accumulated chunk as the boundary, so the chunk must hold
		// at least one message here.
		MailMessage mailMessage = getWholeChunk().get(getWholeChunk().size() - 1);
		return new DeleteObsoleteMessages(getContext(), new DeleteObsoleteMessages.Params<>(getLoadMailsParams(),
				CommonDataManager.from(getContext()), mailMessage.getId(), "mail_thread_id"));
	}

	@Override
	MergeChunkToDb createMergeCommand(List chunk, int offset) {
		return new MergeThreadMessages(getContext(), new MergeMailItems.Params<>(chunk, getLoadMailsParams(), offset));
	}
}
