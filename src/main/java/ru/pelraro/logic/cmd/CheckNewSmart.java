/*
 * Checks one mail folder for new items, using the profile's transport request and a batch status
 * result that carries content per folder. handleResult keeps this folder's items in folderItems,
 * updates the account's swipe option and queues grant merges before the base handling runs.
 * createMergeCommand later merges folderItems in server order. Paging continues until the messages
 * counted in the whole chunk reach the folder's message count, with each thread counted by its
 * messages in this folder. Nested checks start further folder and thread checks at offset 0 with
 * limit 60.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.MergeGrants;
import ru.pelraro.data.cmd.database.MergeUserGrants;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.cmd.server.RequestMailItemsWithExtraResult;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.utils.Locator;

public class CheckNewSmart extends CheckNewInFolder<MailListItem<String>> {
	private final DataManager dataManager;
	/**
	 * Starts empty and keeps its previous value when a server result has no content for this
	 * folder.
	 */
	private List folderItems = Collections.emptyList();

	public CheckNewSmart(Context context, LoadMailsParams<Long> loadParams) {
		this(context, loadParams, RequestInitiator.STANDARD);
	}

	public CheckNewSmart(Context context, LoadMailsParams<Long> loadParams, RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);
		dataManager = CommonDataManager.from(context);
	}

	/**
	 * A message counts as one and a thread adds its message count for this folder, e.g. two
	 * messages and a thread of 5 give 7; other item types add nothing.
	 */
	private int countLoadedMessages() {
		int count = 0;
		for (MailListItem<String> item : getWholeChunk()) {
			if (item instanceof MailMessage) {
				++count;
			} else if (item instanceof MailThread) {
				MailThreadRepresentation thread = ((MailThread) item).getRepresentationByFolder(getContainer());
				count += thread.getMessagesCount();
			}
		}
		return count;
	}

	@Override
	protected long getContainerLastModified(MailBoxFolder container) {
		return container.getServerLastModified();
	}

	private boolean applyAccountState(boolean disable) {
		String account = getLoadMailsParams().getAccount();
		return dataManager.updateSwipeOption(account, disable, null);
	}

	int getFolderMessagesCount(MailBoxFolder folder) {
		return folder.getMessagesCount();
	}

	@Override
	boolean hasMore(List chunk, MailBoxFolder container, int limit) {
		// Compares the loaded message total with the folder's count rather than using the chunk or
		// limit, e.g. 7 loaded of 10 means more.
		return countLoadedMessages() < getFolderMessagesCount(container);
	}

	@Override
	MergeChunkToDb createChunkMergeCommand(List chunk) {
		MergeChunkToDb.Params params = new MergeChunkToDb.Params<MailListItem>(chunk, getLoadMailsParams().getAccount());
		return new MergeFolders(getContext(), params);
	}

	@Override
	protected List createNestedChecks(Collection containers, Collection threadContainers) {
		List results = new ArrayList();

		for (Long containerId : (Collection<Long>) containers) {
			LoadMailsParams<Long> loadMailsParams = new LoadMailsParams<Long>(getLoadMailsParams().getMailboxContext(), dataManager, containerId, 0, 60);
			// Skips a nested check whose params equal this check's own, so the same folder is not
			// checked twice; thread checks below have no such filter.
			if(!getLoadMailsParams().equals(loadMailsParams)) {
				results.add(new CheckNewSmart(getContext(), loadMailsParams));
			}
		}

		for (String threadId : (Collection<String>) threadContainers) {
			LoadMailsParams params = new LoadMailsParams(getLoadMailsParams().getMailboxContext(), dataManager, threadId, 0, 60);
			results.add(new CheckNewThreadMessages(getContext(), params));
		}

		return results;
	}

	@Override
	long getTotalCount() {
		return getFolderMessagesCount(getContainer());
	}

	@Override
	Command createMergeCommand(List chunk, int offset) {
		// Merges a copy of folderItems captured in handleResult, placed by the given offset and
		// this check's limit.
		MergeOrderedMailListCommand.Params params = new MergeOrderedMailListCommand.Params(new ArrayList(folderItems),
				getLoadMailsParams().getAccount(), getLoadMailsParams().getContainerId(), offset, getLoadMailsParams().getLimit());
		return new MergeOrderedMailListCommand(getContext(), params, false, false);
	}

	@Override
	int computeOffset() {
		// Keeps the offset inside the folder, e.g. a base offset of 120 in a 100-message folder
		// becomes 99, and an empty folder gives 0.
		return Math.max(Math.min(super.computeOffset(), getFolderMessagesCount(getContainer()) - 1), 0);
	}

	@Override
	Command createObsoleteRefsCommand() {
		List<MailListItem<String>> wholeChunk = getWholeChunk();
		RemoveObsoleteReferencesCmd.Params params = new RemoveObsoleteReferencesCmd.Params(getLogin(), getLoadMailsParams().getContainerId(),
				wholeChunk.size() > 0 ? wholeChunk.get(wholeChunk.size() - 1) : null);
		return new RemoveObsoleteReferencesCmd(getContext(), params);
	}

	@Override
	LoadEntity createContainerLoader(AccountAndIDParams<Long> params) {
		return new LoadFolder(getContext(), new AccountAndIdParams<Long>(params.getId(), params.getAccount()));
	}

	@Override
	Command onCreateServerRequestCommand(LoadMailsParams<Long> loadmailsParams, RequestInitiator requestInitiator) {
		return MailboxProfileExtKt.createTransport(getLoadMailsParams().getMailboxContext()).createRequestCommand(getContext(), loadmailsParams, requestInitiator);
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		// After an ordered list merge, the folders it reports become this check's folder set.
		if (command instanceof MergeOrderedMailListCommand) {
			List folders = ((MergeOrderedMailListCommand) command).getFolders();
			setFolders(folders);
		}
		return result;
	}

	@Override
	Command createCountersUpdateCommand(List containers) {
		return new UpdateFoldersCountersCommand(getContext(), new UpdateFoldersCountersCommand.Params(containers));
	}

	@Override
	protected void onItemsReceived(List items) {
		super.onItemsReceived(items);
		if (!items.isEmpty()) {
			// Keeps the greatest id by String.compareTo; starting from an empty string, any
			// non-empty id replaces it, while an empty list leaves the folder untouched.
			String lastMessageId = "";
			for (MailListItem listItem : (List<MailListItem>) items) {
				String messageId = "";
				if (listItem instanceof MailMessage) {
					messageId = ((MailMessage) listItem).getMailMessageId();
				} else if (listItem instanceof MailThread) {
					messageId = ((MailThread) listItem).getLastMessageId(getContainer().getId());
				}
				if (lastMessageId.compareTo(messageId) < 0) {
					lastMessageId = messageId;
				}
			}
			getContainer().setServerLastMessageId(lastMessageId);
		}
	}

	@Override
	void handleResult(RequestMailItemsResult result) {
		// Expects a batch status result that also carries extra items; any other result type fails
		// these casts.
		Map<Long, BatchSmartStatusCommand.Result.FoldersContent> foldersContent = ((BatchSmartStatusCommand.Result) result).getFoldersContent();
		BatchSmartStatusCommand.Result.FoldersContent content = foldersContent.get(getLoadMailsParams().getContainerId());
		if (content != null) {
			folderItems = new ArrayList(content.getItems());
			applyAccountState(content.isSwipeDisabled());
		}
		RequestMailItemsWithExtraResult extraResult = (RequestMailItemsWithExtraResult) result;
		List extraFilters;
		// Grants are merged only when extra items exist, and user grants only when extra
		// containers are also present.
		if (extraResult.getExtraItems() != null) {
			List extraUserGrants = extraResult.getExtraItems();
			extraFilters = extraResult.getExtraContainers();
			GrantRepository extraFiltersService = Locator.locate(getContext(), GrantRepository.class);
			addCommand(new MergeGrants(extraFiltersService, extraUserGrants));
			if(extraFilters != null) {
				addCommand(new MergeUserGrants(extraFiltersService, extraFilters));
			}
		}
		// Runs last, so folderItems and the grant merges are in place before the base queues its
		// own commands.
		super.handleResult(result);
	}
}
