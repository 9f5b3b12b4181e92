package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.MergeGrants;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFolderLastMessageId;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.cmd.server.RequestMailItemsWithExtraResult;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class CheckNewEmails extends CheckNewInFolderWithMetaThreads<MailMessage> {

	private static final Log log = Log.getLog("CheckNewEmails");

	public CheckNewEmails(Context context, LoadMailsParams<Long> params) {
		super(context, params);
	}

	private void addGrantsCommand(RequestMailItemsResult result) {
		// The cast relies on being called only for MessagesStatusCommand results, as handleResult
		// does. With no extra items, no grants merge is queued.
		List items = ((RequestMailItemsWithExtraResult)result).getExtraItems();
		if(items != null) {
			GrantRepository grantRepository = Locator.locate(getContext(), GrantRepository.class);
			Command grantsCommand = new MergeGrants(grantRepository, items);
			addCommand(grantsCommand);
		}
	}

	private boolean isMessagesStatusResult(RequestMailItemsResult result) {
		return result instanceof MessagesStatusCommand.Result;
	}

	@Override
	protected String getItemId(MailMessage item) {
		return item.getMailMessageId();
	}

	@Override
	boolean hasMore(List list, MailBoxFolder container, int total) {
		// More pages remain while the number loaded is below the folder's message count.
		return total < this.getMessagesCount(container);
	}

	@Override
	long getTotalCount() {
		return this.getMessagesCount(this.getContainer());
	}

	@Override
	MergeChunkToDb createChunkMergeCommand(List chunk) {
		MergeChunkToDb.Params params = new MergeChunkToDb.Params<>(chunk, this.getLoadMailsParams().getAccount());
		return new MergeFolders(getContext(), params);
	}

	@Override
	Command createMergeCommand(List chunk, int offset) {
		// The folder list reads its letters through references, as the smart check merges them.
		return new MergeOrderedMailListCommand(getContext(), new MergeOrderedMailListCommand.Params(new ArrayList(chunk),
				getLoadMailsParams().getAccount(), getLoadMailsParams().getContainerId(), offset, getLoadMailsParams().getLimit()), false, false);
	}

	@Override
	int computeOffset() {
		// Keeps the offset between 0 and messagesCount - 1. For example, 100 with 40 messages
		// gives 39. With 0 messages, min gives -1 and max raises it to 0.
		return Math.max(Math.min(super.computeOffset(), this.getMessagesCount(this.getContainer()) - 1), 0);
	}

	int getMessagesCount(MailBoxFolder folder) {
		return folder.getMessagesCount();
	}

	@Override
	@CheckForNull
	@Nullable
	protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
		Object result = super.onExecuteCommand(command, selector);
		// After a successful local merge, the folder's last message id is updated and the folders
		// are reloaded. The reloaded list later feeds the unread count in onDone.
		if(this.isLocalSuccess(command, result)) {
			AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse)result;
			MergeMailItems.Result resultMergeMailItems = (MergeMailItems.Result)response.getObj();
			String lastAddMessageId = resultMergeMailItems.getLastId();
			log.d("lastAddMessageId=" + lastAddMessageId);
			// A forced update is queued even when lastAddMessageId is null, so the stored id can
			// be set to null.
			if (lastAddMessageId != null || resultMergeMailItems.isForceSetLastMessageId()) {
				UpdateFolderLastMessageId updateFolderLastMessageIdCommand = new UpdateFolderLastMessageId(getContext(), new UpdateFolderLastMessageId.Params((Long) this.getLoadMailsParams().getContainerId(), lastAddMessageId, resultMergeMailItems.isForceSetLastMessageId(), this.getLogin()));
				this.addCommand(updateFolderLastMessageIdCommand);
			}

			Command loadFoldersCommand = new LoadFolders(this.getContext(), this.getLoadMailsParams().getAccount());
			this.addCommand(loadFoldersCommand);
		} else if(command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
			// Only a successful LoadFolders replaces the folder list. Otherwise onDone keeps the
			// earlier one.
			this.setFolders(((AsyncDbHandler.CommonResponse)result).getList());
		}

		return result;
	}

	@Override
	LoadEntity createContainerLoader(AccountAndIDParams accountAndIDParams) {
		AccountAndIdParams params = new AccountAndIdParams<>((Long) accountAndIDParams.getId(), accountAndIDParams.getAccount());
		return new LoadFolder(getContext(), params);
	}

	@Override
	Command createCountersUpdateCommand(List containers) {
		return new UpdateFoldersCountersCommand(this.getContext(), new UpdateFoldersCountersCommand.Params(containers));
	}

	@Override
	protected void onItemsReceived(List items) {
		super.onItemsReceived(items);
		if(!items.isEmpty()) {
			// The first received item is taken as the server's last message. An empty page leaves
			// the id unchanged.
			this.getContainer().setServerLastMessageId(((MailMessage)items.get(0)).getMailMessageId());
		}

	}

	@Override
	protected void setContainerLastModified(MailBoxFolder container, long lastModified) {
		super.setContainerLastModified(container, lastModified);
		// Sets both the server timestamp (through super) and the messages timestamp.
		container.setMessagesLastModified(lastModified);
	}

	@Override
	protected long getContainerLastModified(MailBoxFolder container) {
		return container.getMessagesLastModified();
	}

	@Override
	Command createObsoleteRefsCommand() {
		// Requires a non-empty wholeChunk. An empty one throws IndexOutOfBoundsException.
		MailMessage lastItem = (MailMessage)this.getWholeChunk().get(this.getWholeChunk().size() - 1);
		RemoveObsoleteReferencesCmd.Params params = new RemoveObsoleteReferencesCmd.Params(this.getLogin(), (Long) this.getLoadMailsParams().getContainerId(), lastItem);
		return new RemoveObsoleteReferencesCmd(this.getContext(), params);
	}


	@Override
	void handleResult(RequestMailItemsResult result) {
		super.handleResult(result);
		if(isMessagesStatusResult(result)) {
			addGrantsCommand(result);
		}

	}

	@Override
	protected List createNestedChecks(Collection containerIds, Collection accounts) {
		ArrayList commands = new ArrayList();
		CommonDataManager dataManager = CommonDataManager.from(getContext());

		// One nested check per container, each built with the fixed arguments 0 and 60. A
		// container whose params equal this command's own is skipped, so the same check is not
		// queued again.
		for (Long containerId : (Collection<Long>) containerIds) {
			LoadMailsParams params = new LoadMailsParams<>(this.getLoadMailsParams().getMailboxContext(), dataManager, containerId, 0, 60);
			if(!this.getLoadMailsParams().equals(params)) {
				CheckNewEmails c = new CheckNewEmails(getContext(), params);
				commands.add(c);
			}
		}

		return commands;
	}

	@Override
	Command onCreateServerRequestCommand(LoadMailsParams params, RequestInitiator initiator) {
		// The transport is chosen from the mailbox context, so the server command depends on the
		// account type.
		return MailboxProfileExtKt.createTransport(this.getLoadMailsParams().getMailboxContext()).createCheckNewCommand(getContext(), params, initiator);
	}

	public CheckNewEmails(Context context, LoadMailsParams params, RequestInitiator initiator) {
		super(context, params, initiator);
	}
}
