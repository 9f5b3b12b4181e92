package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.MergeMetaThreads;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public abstract class CheckNewInFolderWithMetaThreads<T extends Identifier<String>> extends CheckNewInFolder<T> {

	protected abstract String getItemId(T item);

	private String getFirstId(List items) {
		// Both give null for an empty page.
		return items.size() > 0?this.getItemId((T)items.get(0)):null;
	}

	private String getLastId(List items) {
		return items.size() > 0?this.getItemId((T)items.get(items.size() - 1)):null;
	}

	private DefaultDataManagerImpl getDataManager() {
		return (DefaultDataManagerImpl)CommonDataManager.from(this.getContext());
	}

	private ReferenceRepoFactory getReferenceFactory() {
		return ReferenceTableStateKeeper.from(this.getContext()).getReferenceRepoFactory();
	}

	private boolean isRootContainer() {
		// Container id 0 marks the root container. The unboxing needs a non-null Long id.
		return ((Long)this.getLoadMailsParams().getContainerId()).longValue() == 0L;
	}

	private void mergeMetaThreads(BatchSmartStatusCommand.Result.FoldersContent data) {
		List list = new ArrayList(data.getMailItems());
		ArrayList threadsList = new ArrayList(data.getMetaThreads());
		MergeMetaThreads.Params params = new MergeMetaThreads.Params(threadsList, this.getLoadMailsParams().getAccount(), this.getFirstId(list), this.getLastId(list), this.computeOffset());
		this.addCommand(new MergeMetaThreads(this.getContext(), params, this.getReferenceFactory()));
	}

	private boolean resetCounters(boolean forceSyncDbChanges) {
		return this.getDataManager().updateSwipeOption(this.getLoadMailsParams().getAccount(), forceSyncDbChanges, null);
	}

	@Override
	void handleResult(RequestMailItemsResult result) {
		// super runs first, so the base commands are queued before the meta thread and clear
		// commands.
		super.handleResult(result);
		if(result instanceof BatchSmartStatusCommand.Result) {
			BatchSmartStatusCommand.Result statusCommand = (BatchSmartStatusCommand.Result)result;
			// Content is looked up by this command's own container id. If there is none, nothing
			// more is queued.
			BatchSmartStatusCommand.Result.FoldersContent foldersContent = (BatchSmartStatusCommand.Result.FoldersContent)statusCommand.getFoldersContentMap().get(this.getLoadMailsParams().getContainerId());
			if(foldersContent != null) {
				// Meta threads are merged only for the root container with a limit. The page's
				// first id, last id and offset bound the merge.
				if(this.isRootContainer() && this.hasLimit()) {
					this.mergeMetaThreads(foldersContent);
				}

				// A true result from updateSwipeOption queues a full clear of the stored mail
				// items for the account.
				if(this.resetCounters(foldersContent.isForceSyncDbChanges())) {
					ClearMailItemsDbCommand command = new ClearMailItemsDbCommand(this.getContext(), this.getLoadMailsParams().getAccount(), this.getReferenceFactory());
					this.addCommand(command);
				}
			}
		}

	}

	public CheckNewInFolderWithMetaThreads(Context context, LoadMailsParams params) {
		super(context, params);
	}

	public CheckNewInFolderWithMetaThreads(Context context, LoadMailsParams params, RequestInitiator initiator) {
		super(context, params, initiator);
	}
}
