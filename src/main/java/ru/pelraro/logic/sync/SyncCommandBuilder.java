/*
 * Abstract factory for mailbox sync commands. Each create method builds a new command around the
 * stored Context and RequestInitiator, so every command from one builder reports the same
 * initiator. Subclasses supply the message-sync and push-sync commands, decide how parameters are
 * logged, and produce a copy bound to another initiator. The shared instance comes from the app's
 * Locator through from().
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.Set;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.PrefetchCheckNewSmartCommandGroup;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSearchCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public abstract class SyncCommandBuilder {

	protected static final Log log = Log.getLog("SyncCommandBuilder");

	private final RequestInitiator requestInitiator;

	private final Context context;
	/**
	 * Read only when a smart command is created and passed by value, so setSmartMode affects
	 * commands created afterwards, not ones already built.
	 */
	protected boolean smartMode;

	public static SyncCommandBuilder from(Context context) {
		return Locator.from(context).locate(SyncCommandBuilder.class);
	}

	public SyncCommandBuilder(Context context, RequestInitiator requestInitiator) {
		this.requestInitiator = requestInitiator;
		this.context = context;
	}

	public PrefetchCheckNewSmartCommandGroup createPrefetchCheckNewSmartCommandGroup(MailboxContext mailboxContext, Set folderIds) {
		// Unlike the other create methods, this reads the context field directly instead of
		// calling getContext(), so an override of getContext() does not reach it.
		return new PrefetchCheckNewSmartCommandGroup(context, mailboxContext, folderIds, getRequestInitiator());
	}

	public SyncLocalChangesCommand createSyncLocalChangesCommand(MailboxContext mailboxContext) {
		return new SyncLocalChangesCommand(getContext(), mailboxContext, getRequestInitiator());
	}

	public SyncSearchCommand createSyncSearchCommand(LoadMailsParams params) {
		logParams(params);
		return new SyncSearchCommand(getContext(), params, getRequestInitiator());
	}

	public abstract SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams<Long> params);

	public SyncSmartCommand createSyncSmartCommand(LoadMailsParams<Long> params) {
		logParams(params);
		return new SyncSmartCommand(getContext(), params, getRequestInitiator(), smartMode);
	}

	public SyncThreadMessagesCommand createSyncThreadMessagesCommand(LoadMailsParams params) {
		logParams(params);
		return new SyncThreadMessagesCommand(getContext(), params, getRequestInitiator());
	}

	public abstract SyncSmartOnPush createSyncSmartOnPushCommand(MailboxContext mailboxContext);

	protected Context getContext() {
		return context;
	}

	public RequestInitiator getRequestInitiator() {
		return requestInitiator;
	}

	/**
	 * Does nothing in this class; a subclass may override it.
	 */
	public void reset() {}

	/**
	 * Returns this so the flag can be set in the same expression as a following create call.
	 */
	public SyncCommandBuilder setSmartMode(boolean smartMode) {
		this.smartMode = smartMode;
		return this;
	}

	public abstract SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator);

	public abstract void logParams(LoadMailsParams params);
}
