/*
 * Concrete command builder that attaches a filter-aware sync observer to each message, smart and
 * push sync command it creates. The observer is a LockingSyncObserverWrapper. When the shared
 * FiltersAccessorWrapper already holds a FilterAccessor, the wrapper builds its observer at once.
 * Otherwise a database filter-load command is run, and LoadFiltersObserver hands the result to the
 * wrapper and the accessor holder. withRequestInitiator passes the same FiltersAccessorWrapper to
 * the copy, so all copies share one wrapper.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncLoadFiltersDbCommand;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.LoadFiltersObserver;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class SyncCommandRequestInitiatedBuilder extends SyncCommandBuilder {
	private final DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessor;

	public SyncCommandRequestInitiatedBuilder(Context context, RequestInitiator requestInitiator, DefaultSyncCommandBuilder.FiltersAccessorWrapper filtersAccessor) {
		super(context, requestInitiator);
		this.filtersAccessor = filtersAccessor;
	}

	private SyncObserver createLockingFilterObserver(LoadMailsParams params) {
		LockingSyncObserverWrapper lockingSyncObserver = new LockingSyncObserverWrapper(getContext(), getRequestInitiator(), params);
		FilterAccessor filterAccessor = filtersAccessor.getFilterAccessor();
		// With no filters cached yet, the load is started and the wrapper is returned at once, so
		// the sync command can be built before filters are known; the load result is observed on
		// Schedulers.immediate().
		if (filterAccessor == null) {
			Command filterCommand = new SyncLoadFiltersDbCommand(getContext());
			filterCommand.execute(Locator.locate(getContext(), RequestArbiter.class))
					.observe(Schedulers.immediate(), new LoadFiltersObserver(lockingSyncObserver, filtersAccessor));
			return lockingSyncObserver;
		}
		// With filters already present, the observer that the wrapper builds from them is
		// returned.
		return lockingSyncObserver.createAndStoreObserver(filterAccessor);
	}

	@Override
	public SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams params) {
		logParams(params);
		return new SyncMessagesCommand(getContext(), params, getRequestInitiator(), createLockingFilterObserver(params));
	}

	@Override
	public SyncSmartCommand createSyncSmartCommand(LoadMailsParams params) {
		logParams(params);
		return new SyncSmartCommand(getContext(), params, getRequestInitiator(), createLockingFilterObserver(params), smartMode);
	}

	@Override
	public SyncSmartOnPush createSyncSmartOnPushCommand(MailboxContext mailboxContext) {
		// Push sync has no caller-supplied params, so they are built from the mailbox's own folder
		// id with both trailing numeric arguments 0.
		LoadMailsParams params = new LoadMailsParams<>(mailboxContext, CommonDataManager.from(getContext()), mailboxContext.getFolderId(), 0, 0);
		logParams(params);
		return new SyncSmartOnPush(getContext(), params, getRequestInitiator(), createLockingFilterObserver(params));
	}

	@Override
	public void logParams(LoadMailsParams params) {
		log.d("mRequestInitiator = " + getRequestInitiator() + " params = " + params);
	}

	DefaultSyncCommandBuilder.FiltersAccessorWrapper getFiltersAccessorWrapper() {
		return filtersAccessor;
	}

	@Override
	public SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator) {
		return new SyncCommandRequestInitiatedBuilder(getContext(), requestInitiator, filtersAccessor);
	}
}
