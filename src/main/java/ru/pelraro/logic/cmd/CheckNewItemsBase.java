/*
 * Loads a container, either a folder or a thread, from the local database, then asks the server
 * for its items and merges them back locally, all as commands queued in one group. The constructor
 * queues the container load. When onExecuteCommand sees that load's result, it stores the
 * container and queues the server request built by createLoadParams. A successful server answer
 * goes through handleResult, which records items and containers, then queues either the container
 * merge or a counters update, plus the local items merge. A failed merge with items left triggers
 * another request at a shifted offset; after enough retries it triggers a cleanup of obsolete
 * references instead.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.MergeResult;
import ru.pelraro.data.cmd.database.UpdatePinnedMailsVirtualThread;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Log;

public abstract class CheckNewItemsBase<T extends Identifier<String>, ID extends Comparable<ID>, P extends Identifier<?>>
		extends CheckNewBase<T, ID, P> {
	private static final Log log = Log.getLog("CheckNewItemsBase");

	/**
	 * Container read from the database; selectContainer replaces it when the server's container
	 * list holds an entry with the requested id.
	 */
	private Identifier container;
	private List items;
	/**
	 * The pending container load command, cleared once its result arrives so that
	 * isValidLoadResult matches only that one result.
	 */
	private LoadEntity containerLoader;
	private Command countersCommand;
	/**
	 * Count of failed merges so far. Each one moves computeOffset by one limit, and the sixth
	 * makes onMergeResult queue cleanup instead of a reload.
	 */
	private int mergeCount = 0;

	public CheckNewItemsBase(Context context, LoadMailsParams<ID> loadParams) {
		this(context, loadParams, RequestInitiator.STANDARD);
	}

	public CheckNewItemsBase(Context context, LoadMailsParams<ID> loadParams, RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);
		// Runs inside this constructor, before any subclass field is assigned, so subclass loader
		// factories must not rely on their own fields.
		startContainerLoad();
	}

	/**
	 * Scans every container without stopping, so if several share the requested id the last one
	 * wins; with no match the previous container stays.
	 */
	private void selectContainer(List containers) {
		for (Object item : containers) {
			Identifier identifier = (Identifier) item;
			Object id = identifier.getId();
			Object containerId = getLoadMailsParams().getContainerId();
			if (id.equals(containerId)) {
				container = identifier;
			}
		}
	}

	private Command createCleanupCommand() {
		return createObsoleteRefsCommand();
	}

	private LoadEntity loadContainer(AccountAndIDParams<ID> params) {
		return containerLoader = createContainerLoader(params);
	}

	private LoadMailsParams<ID> createLoadParams() {
		// A forced refresh sends a fixed 1 in place of the container's stored last-modified time.
		long serverLastModified = getLoadMailsParams().isForceRefreshMessages() ? 1 : getContainerLastModified(getContainer());
		return new LoadMailsParams<ID>(getLoadMailsParams().getMailboxContext(), CommonDataManager.from(getContext()), getLoadMailsParams().getContainerId(),
				computeOffset(), getLoadMailsParams().getLimit(), serverLastModified, false, getLoadMailsParams().isUserKnown(),
				getLoadMailsParams().shouldResetNewEmailsCounter());
	}

	private boolean isImapNotReady() {
		return getResult() instanceof MailCommandStatus.IMAP_ACTIVATION_NOT_READY;
	}

	protected abstract long getContainerLastModified(P container);

	abstract Command createObsoleteRefsCommand();

	abstract LoadEntity createContainerLoader(AccountAndIDParams<ID> params);

	abstract Command createChunkMergeCommand(List chunk);

	abstract Command createCountersUpdateCommand(List containers);

	protected abstract void setContainerLastModified(P container, long lastModified);

	private void onMergeResult(MergeResult result) {
		log.d("merged " + result.isSuccess());
		// The value passed to hasMore is where the next page would start, e.g. offset 0 and limit
		// 60 give 60.
		boolean hasMore = hasMore(items, getContainer(), computeOffset() + getLoadMailsParams().getLimit());
		if (!result.isSuccess() && hasMore) {
			// after more than 5 reloads, clean up obsolete references instead of loading again
			addCommand(++mergeCount > 5 ? createCleanupCommand() : createServerCommand(createLoadParams()));
		}
	}

	Command createContainersMergeCommand(List chunk) {
		return createChunkMergeCommand(chunk);
	}

	Command createCountersCommand(List containers) {
		return countersCommand = createCountersUpdateCommand(containers);
	}

	void onItemsProcessed() {

	}

	int computeOffset() {
		// With no initial offset the window moves forward one limit per failed merge, e.g.
		// mergeCount 2 and limit 60 give 120. With an initial offset it moves back one limit per
		// failure plus 5, e.g. offset 200, mergeCount 1 and limit 60 give 135. Negative values
		// become 0.
		int offset = getLoadMailsParams().getOffset() == 0 ? mergeCount * getLoadMailsParams().getLimit() : getLoadMailsParams().getOffset() - mergeCount * getLoadMailsParams().getLimit() - 5;
		return Math.max(offset, 0);
	}

	int getSnippetLimit() {
		return Limits.from(getContext()).getSnippetLimit();
	}

	protected boolean hasLimit() {
		return getLoadMailsParams().getLimit() > 0;
	}

	protected void onItemsReceived(List items) {
	}

	/**
	 * Matches only the pending container load, by identity, and expects its result to be a
	 * CommonResponse.
	 */
	boolean isValidLoadResult(Command command, Object result) {
		return command == containerLoader
				&& result != null
				&& !((AsyncDbHandler.CommonResponse) result).isFailed();
	}

	protected void onContainerLoaded(Identifier container) {}

	/**
	 * A merge command answers with a response that holds its MergeResult.
	 */
	boolean isMergeResult(Command command, Object result) {
		return result instanceof AsyncDbHandler.CommonResponse
				&& ((AsyncDbHandler.CommonResponse) result).getObj() instanceof MergeResult;
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		Object result = super.onExecuteCommand(command, executorSelector);
		// Only the first matching branch runs, so the container load is tested before any server
		// status and merge results are tested last.
		if (isValidLoadResult(command, result)) {
			containerLoader = null;
			container = (Identifier) ((AsyncDbHandler.CommonResponse) result).getObj();
			onContainerLoaded(container);
			// The server request is built only now, because createLoadParams needs the loaded
			// container's last-modified time and the current offset.
			addCommand(createServerCommand(createLoadParams()));
		} else if (isServerNotModified(command, result)) {
			setResult(new CommandStatus.NOT_MODIFIED<T>());
		} else if (isImapNotReady()) {
			setResult(getResult());
		} else if (isServerSuccess(command, result)) {
			RequestMailItemsResult requestResult = (RequestMailItemsResult) ((CommandStatus.OK) result).getData();
			handleResult(requestResult);
			if (requestResult instanceof BatchSmartStatusCommand.Result) {
				PinnedMailsVirtualThread pinnedThread = ((BatchSmartStatusCommand.Result) requestResult).getPinnedMailsVirtualThread();
				addCommand(new UpdatePinnedMailsVirtualThread(getContext(), new UpdatePinnedMailsVirtualThread.Params(getLogin(), pinnedThread)));
			}
		} else if (isServerFailure(command, result)) {
			setResult(result);
		} else if (isMergeResult(command, result)) {
			onMergeResult((MergeResult) ((AsyncDbHandler.CommonResponse) result).getObj());
		}

		return result;
	}

	void handleResult(RequestMailItemsResult result) {
		// Copies the server items into a new list, which onMergeResult and the local merge read
		// later.
		items = new ArrayList(result.getMailItems());
		setContainers(result.getContainers());
		selectContainer(getContainersList());
		addToWholeChunk(items);

		// The container timestamp and onItemsReceived are updated only for the first page of a
		// request that has a limit.
		if (hasLimit() && getLoadMailsParams().getOffset() == 0) {
			setContainerLastModified(getContainer(), result.getLastModified());
			onItemsReceived(items);
		}

		// The full container merge is queued only on the last page; earlier pages only update
		// counters.
		if (!result.hasMore()) {
			addCommand(createContainersMergeCommand(getContainersList()));
		} else {
			addCommand(createCountersCommand(getContainersList()));
		}

		// With a limit of 0 or less the items only join the whole chunk, and no local merge is
		// queued.
		if (hasLimit()) {
			addCommand(createLocalCommand(items, computeOffset()));
		} else {
			log.i("Items will not be merged");
		}
		log.d("received " + items.size() + " messages with " + getClass().getSimpleName());

		onItemsProcessed();
	}

	P getContainer() {
		return (P) container;
	}

	protected void startContainerLoad() {
		addCommand(loadContainer(new AccountAndIDParams<ID>(getLoadMailsParams().getContainerId(), getLoadMailsParams().getAccount())));
	}

	protected boolean isResultNotModified() {
		return getResult() instanceof CommandStatus.NOT_MODIFIED;
	}

	@Override
	protected void onDone() {
		super.onDone();
		if (!isCancelled() || statusOK()) {
			log.d("finish");
		}
	}
}
