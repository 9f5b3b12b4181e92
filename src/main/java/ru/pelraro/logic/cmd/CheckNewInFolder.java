package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.data.cmd.database.metathreads.UpdateMetaThreadsDbCmd;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public abstract class CheckNewInFolder<T extends Identifier<String>> extends CheckNewItemsBase<T, Long, MailBoxFolder> {

	private static final Log log = Log.getLog("CheckNewInFolder");
	private List folders = new LinkedList();

	public CheckNewInFolder(Context context, LoadMailsParams params) {
		super(context, params);
	}

	private void addMetaThreadsUpdate() {
		// Meta threads are updated only for the first page, where the offset is 0.
		if(this.getLoadMailsParams().getOffset() == 0) {
			UpdateMetaThreadsDbCmd.Params params = new UpdateMetaThreadsDbCmd.Params(this.getLogin(), (Long) this.getLoadMailsParams().getContainerId());
			UpdateMetaThreadsDbCmd cmd = new UpdateMetaThreadsDbCmd(this.getContext(), params);
			this.addCommand(cmd);
		}
	}

	private boolean shouldResetCounter() {
		MailBoxFolder folder = (MailBoxFolder)this.getContainer();
		// Resets only for a loaded system folder when the user is known and the params ask for a
		// reset. A null folder gives false.
		return folder != null && folder.isSystem() && this.getLoadMailsParams().isUserKnown() && this.getLoadMailsParams().shouldResetNewEmailsCounter();
	}

	@Override
	protected void onDone() {
		// The unread total is recomputed only for a finished, changed, successful run that
		// reloaded folders. This happens before super.onDone().
		if(!this.isCancelled() && this.statusOK() && !this.isNotModified() && !this.folders.isEmpty()) {
			int count = CommonDataManager.from(this.getContext()).getTotalUnreadCount(this.folders);
			CommonDataManager.from(this.getContext()).setUnreadCount(getContext(), this.getLoadMailsParams().getAccount(), count);
			log.d("Total unread for " + this.getLoadMailsParams().getAccount() + " - " + count);
		}

		super.onDone();
	}

	@Override
	void handleResult(RequestMailItemsResult result) {
		// The timer mark is set before the result is handled, so the handling is included in the
		// measured time.
		TimeTracker.markStartTime("fetched_items_from_server");
		super.handleResult(result);
		if(result instanceof BatchSmartStatusCommand.Result && this.shouldResetCounter()) {
			this.addMetaThreadsUpdate();
		}

	}

	@Override
	protected void setContainerLastModified(MailBoxFolder container, long lastModified) {
		// Sets only the server timestamp and does not call super.
		container.setServerLastModified(lastModified);
	}

	protected void setFolders(List folders) {
		this.folders = folders;
	}

	public CheckNewInFolder(Context context, LoadMailsParams params, RequestInitiator initiator) {
		super(context, params, initiator);
	}
}
