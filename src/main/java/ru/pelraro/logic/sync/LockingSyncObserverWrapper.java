/*
 * Lets sync callbacks arrive before the real observer exists: each callback waits on a one-shot
 * latch, which opens when applyBlocking has built the delegate from the filter accessor. The
 * delegate is either null, when notifications are skipped, or a LocalPushNotifierAdapter on the
 * primary push transport, and callbacks are dropped while it is null. isLocked reports whether the
 * latch is still closed.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.InsertPosition;
import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.FilterChecker;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.util.push.LocalPushNotifierAdapter;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;

public class LockingSyncObserverWrapper implements SyncObserver<MailListItem<String>>, LockingSyncObserver<MailListItem<String>> {
	private final CountDownLatch latch = new CountDownLatch(1);
	private final LoadMailsParams params;
	private final RequestInitiator initiator;
	private final Context context;
	/**
	 * Written when the observer is built and read by callbacks after the latch opens; volatile
	 * makes that write visible across threads.
	 */
	private volatile SyncObserver delegate;

	public LockingSyncObserverWrapper(Context context, RequestInitiator initiator, LoadMailsParams<Long> params) {
		this.params = params;
		this.initiator = initiator;
		this.context = context;
	}

	// Blocks until the delegate observer has been created by applyBlocking.
	private void awaitLatch() {
		try {
			latch.await();
		} catch (InterruptedException ignored) {
			// Restores the interrupt flag and returns without waiting, so the callback goes on,
			// and if the delegate is still null the event is dropped.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Picks the first transport whose type is not VKPNS, in the collection's iteration order, and
	 * throws if there is none.
	 */
	private PushMessagesTransport findPrimaryPushTransport() {
		Collection<PushMessagesTransport> pushMessagesTransports = Locator.from(context)
				.locate(PushComponent.class).getPushMessagesTransports();
		for (PushMessagesTransport pushMessagesTransport : pushMessagesTransports) {
			if (pushMessagesTransport.getPushType() != PushType.VKPNS) {
				return pushMessagesTransport;
			}
		}
		throw new IllegalStateException("Could not find primary push transport, total size: " + pushMessagesTransports.size());
	}

	private boolean shouldSkipNotification(FilterChecker filterChecker) {
		// Notifications are skipped while the user has them switched off, for folders marked without
		// notifications, for syncs the user started (MANUAL or STANDARD: the list on screen shows
		// their letters), and when the local push fetch period is 0. The container id must be a Long.
		return !BaseSettingsActivity.isPushEnabled(context) ||
				filterChecker.isFolderWithoutNotification((Long) params.getContainerId()) ||
				initiator != RequestInitiator.BACKGROUND ||
				ConfigurationRepository.from(context).getConfiguration().getLocalPushesFetchPeriodSeconds() == 0;
	}

	private SyncObserver createObserver(FilterAccessor accessor) {
		FilterChecker filterChecker = new FilterChecker(accessor, params.getAccount());
		SyncObserver syncObserver;
		try {
			// When notifications are skipped the ternary returns null before
			// findPrimaryPushTransport runs, so its IllegalStateException arises only when a
			// notifier is needed; it then propagates out of applyBlocking.
			syncObserver = shouldSkipNotification(filterChecker) ? null :
					new LocalPushNotifierAdapter(findPrimaryPushTransport(), new MailGroupingChangeLocalStorage(context), params.getAccount());
		} finally {
			// The latch opens whether or not creation succeeds; on failure the delegate stays unset.
			latch.countDown();
		}
		return syncObserver;
	}

	SyncObserver createAndStoreObserver(FilterAccessor accessor) {
		// Package-private and not synchronized, unlike applyBlocking; the assignment happens only
		// if createObserver returns normally.
		return delegate = createObserver(accessor);
	}

	@Override
	@WorkerThread
	public synchronized SyncObserver<MailListItem<String>> applyBlocking(FilterAccessor accessor) {
		return createAndStoreObserver(accessor);
	}

	public boolean isLocked() {
		return latch.getCount() != 0;
	}

	@Override
	public void onSyncFinished() {
		// Each callback blocks its thread until applyBlocking has run once.
		awaitLatch();
		if (delegate != null) {
			delegate.onSyncFinished();
		}
	}

	@Override
	public void onSyncStarted() {
		awaitLatch();
		if (delegate != null) {
			delegate.onSyncStarted();
		}
	}

	@Override
	public void onItemChanged(MailListItem<String> oldItem, MailListItem<String> newItem) {
		awaitLatch();
		if (delegate != null) {
			delegate.onItemChanged(oldItem, newItem);
		}
	}

	@Override
	public void onItemDeleted(MailListItem<String> oldItem) {
		awaitLatch();
		if (delegate != null) {
			delegate.onItemDeleted(oldItem);
		}
	}

	@Override
	public void onItemInserted(MailListItem<String> newItem, InsertPosition insertPosition) {
		awaitLatch();
		if (delegate != null) {
			delegate.onItemInserted(newItem, insertPosition);
		}
	}
}
