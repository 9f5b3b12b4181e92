package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.MergeResult;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;

/**
 * Base for a command that checks one container for new items. It fills wholeChunk, keeps the last
 * merge log, and returns both wrapped in a ResultCheckNewHolder.
 */
public abstract class CheckNewBase<T extends Identifier<String>, ID extends Comparable<ID>, P extends Identifier<?>>
		extends AuthorizedCommandImpl {

	private static final Log log = Log.getLog("CheckNewEmails");

	private final RequestInitiator initiator;
	private final LoadMailsParams params;
	private List containers;
	private List mergeLog = Collections.emptyList();
	private final List wholeChunk = new ArrayList();
	private Command localCommand;
	private Command serverCommand;

	abstract long getTotalCount();

	abstract boolean hasMore(List<T> list, P container, int count);

	abstract Command createMergeCommand(List<T> list, int limit);

	abstract Command onCreateServerRequestCommand(LoadMailsParams<ID> params, RequestInitiator initiator);

	public CheckNewBase(Context context, LoadMailsParams params, RequestInitiator initiator) {
		// Only the BACKGROUND initiator is passed up as true; every other initiator counts as a
		// foreground request.
		super(context, initiator.equals(RequestInitiator.BACKGROUND), MailboxContextUtil.getLogin(params.getMailboxContext()), MailboxContextUtil.getFolderState(params.getMailboxContext()));
		this.initiator = initiator;
		this.params = params;
	}

	@SuppressWarnings("unchecked")
	protected LoadMailsParams<ID> getLoadMailsParams() {
		return (LoadMailsParams<ID>) params;
	}

	void addToWholeChunk(List list) {
		this.wholeChunk.addAll(list);
	}

	protected List createNestedChecks(Collection<P> containerIds, Collection<P> accounts) {
		return new ArrayList();
	}

	Command createLocalCommand(List wholeChunk, int length) {
		this.localCommand = this.createMergeCommand(wholeChunk, length);
		return this.localCommand;
	}

	Command createServerCommand(LoadMailsParams params) {
		this.serverCommand = this.onCreateServerRequestCommand(params, initiator);
		return this.serverCommand;
	}

	boolean checkLocalResult(Object result) {
		// Runs on the result of every executed command, not just the local merge, so a null result
		// from any command ends the run with EMPTY_RESULT_ERROR.
		if(result == null) {
			this.setResult(new MailCommandStatus.EMPTY_RESULT_ERROR());
			return true;
		} else {
			if(result instanceof AsyncDbHandler.CommonResponse) {
				AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse)result;
				if(commonResponse.isFailed()) {
					this.setResult(new CommandStatus.ERROR<>(commonResponse.getError()));
					return true;
				}
			}

			return false;
		}
	}

	boolean isLocalSuccess(Command cmd, Object result) {
		// The cast assumes the local merge command always answers with a CommonResponse, so this
		// check must stay tied to localCommand.
		return cmd == this.localCommand && result != null && !((AsyncDbHandler.CommonResponse)result).isFailed();
	}

	boolean isServerNotModified(Command cmd, Object result) {
		return cmd == this.serverCommand && result instanceof CommandStatus.NOT_MODIFIED;
	}

	boolean isServerFailure(Command cmd, Object result) {
		return cmd == this.serverCommand && !NetworkCommand.statusOK(result);
	}

	boolean isServerSuccess(Command cmd, Object result) {
		return cmd == this.serverCommand && NetworkCommand.statusOK(result);
	}

	public List<P> getContainersList() {
		// Gives an empty list until setContainers has been called, so callers never get null.
		return (List)(this.containers == null?Collections.emptyList():this.containers);
	}

	void setContainers(Collection containers) {
		// Copies the collection, so later changes to the caller's collection do not show here.
		this.containers = new ArrayList(containers);
	}

	public List<T> getWholeChunk() {
		// Returns the live list, so callers see anything added to it later.
		return this.wholeChunk;
	}

	@Override
	protected void onDone() {
		super.onDone();
		if(!this.isCancelled() || this.statusOK()) {
			log.d("finish");
		}
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
		Object result = super.onExecuteCommand(command, selector);
		// removeAllCommands drops the queued commands, so nothing else runs after a failed or
		// empty result.
		if(this.checkLocalResult(result)) {
			log.e("Local command failed: command=" + command + ", result=" + result);
			this.removeAllCommands();
		}

		if(this.isLocalSuccess(command, result)) {
			AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse)result;
			MergeResult mergeResult = (MergeResult)response.getObj();
			// Keeps only the last successful merge's log. Without a merge it stays the empty list
			// set at construction.
			this.mergeLog = mergeResult.getItems();
		}

		return result;
	}

	@Override
	protected void onExecutionComplete() {
		super.onExecutionComplete();
		List containers = this.getContainersList();
		// NOT_MODIFIED is checked first so its status type is kept while the holder is attached.
		// Error results are left as they are.
		if(this.getResult() instanceof CommandStatus.NOT_MODIFIED) {
			this.setResult(new CommandStatus.NOT_MODIFIED<>(new ResultCheckNewHolder(containers, this.getTotalCount(), mergeLog)));
		} else if(NetworkCommand.statusOK(this.getResult())) {
			this.setResult(new CommandStatus.OK<>(new ResultCheckNewHolder(containers, this.getTotalCount(), mergeLog)));
		}
	}

	/**
	 * Immutable from outside apart from setMergeLog. It copies the containers into its own list.
	 */
	public static class ResultCheckNewHolder<T, P> {
		private final List containers = new ArrayList();
		private long count;
		private List mergeLog;

		public ResultCheckNewHolder(Collection containers, long count, List mergeLog) {
			this.mergeLog = mergeLog;
			this.addContainers(containers);
			this.setCount(count);
		}

		private void addContainers(Collection containers) {
			this.containers.addAll(containers);
		}

		private void setCount(long count) {
			this.count = count;
		}

		public long getCount() {
			return this.count;
		}

		public List getMergeLog() {
			return this.mergeLog;
		}

		public void setMergeLog(List mergeLog) {
			this.mergeLog = mergeLog;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ResultCheckNewHolder<?, ?> that = (ResultCheckNewHolder<?, ?>) o;

			if (count != that.count) return false;
			if (containers != null ? !containers.equals(that.containers) : that.containers != null)
				return false;
			return Objects.equals(mergeLog, that.mergeLog);
		}

		void copyFrom(ResultCheckNewHolder source) {
			// Containers are appended, not replaced, while count and mergeLog are overwritten.
			this.addContainers(source.getContainersList());
			this.setCount(source.getCount());
			setMergeLog(source.getMergeLog());
		}

		public List<P> getContainersList() {
			return this.containers;
		}

		@Override
		public int hashCode() {
			int result = containers != null ? containers.hashCode() : 0;
			result = 31 * result + (mergeLog != null ? mergeLog.hashCode() : 0);
			// Folds the 64-bit count into an int. For example, count = 2^32 + 5 gives (2^32 + 5) ^
			// 1 = 2^32 + 4, which becomes 4 as an int.
			result = 31 * result + (int) (count ^ (count >>> 32));
			return result;
		}

		@NonNull
		@Override
		public String toString() {
			return new LogBuilder().addObject("ResultCheckNewHolder")
					.addString("containersList", containers.toString())
					.addString("mergeLog", mergeLog.toString())
					.addLong("count", count)
					.endObject()
					.build();
		}

		/**
		 * Starts with no containers, a count of 0 and an empty merge log.
		 */
		ResultCheckNewHolder() {
			this.mergeLog = Collections.emptyList();
		}
	}
}
