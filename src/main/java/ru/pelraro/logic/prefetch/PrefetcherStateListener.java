/*
 * Turns app events into sync requests for the current account. Each request carries an integer
 * event code in its Bundle, and PrefetcherEvent maps that code back to a handler. Events include
 * becoming active, folder changes, loaded bodies or threads, snippet lists, check-new, cancel and
 * connection-quality changes. The constructor registers receivers for connectivity and battery
 * broadcasts and a connection-quality listener, and release() unregisters all three, so each
 * instance should be released. Network and battery changes skip the sync path and go straight to
 * every Prefetcher through PrefetcherManager. Battery changes are posted on the main looper after
 * 100 ms, and a newer change replaces any still pending.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.BecameActiveEventHandler;
import ru.pelraro.logic.sync.CancelPrefetcherEventHandler;
import ru.pelraro.logic.sync.CheckNewPrefetcherEventHandler;
import ru.pelraro.logic.sync.ConnectionQualityPrefetcherEventHandler;
import ru.pelraro.logic.sync.EmailBodyLoadedPushPrefetcherEventHandler;
import ru.pelraro.logic.sync.FolderChangedPrefetcherEventHandler;
import ru.pelraro.logic.sync.LogoutPrefetcherEventHandler;
import ru.pelraro.logic.sync.ManualSyncPrefetcherEventHandler;
import ru.pelraro.logic.sync.PrefetcherEventHandler;
import ru.pelraro.logic.sync.PushPrefetcherEventHandler;
import ru.pelraro.logic.sync.SnippetsPrefetcherEventHandler;
import ru.pelraro.logic.sync.ThreadPrefetchEventHandler;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.ContextUtil;

public class PrefetcherStateListener {

	private static final Log LOG = Log.getLog("PrefetcherStateListener");
	private final Context context;
	private final CommonDataManager dataManager;
	private final ChangeableNetworkState networkState;
	private final ChangeableBatteryState batteryState;
	private final ChangeConnectionQualityListener connectionQualityListener;
	/**
	 * Runs on the main looper and carries only the delayed battery notifications, which is why
	 * clearing every callback on it in notifyBatteryState is enough to debounce them.
	 */
	private final Handler handler;

	/**
	 * Each request gets its own Bundle, so extras written for one event never reach another.
	 */
	private Bundle newBundle() {
		return new Bundle();
	}

	public PrefetcherStateListener(CommonDataManager dataManager) {
		this.dataManager = dataManager;
		context = dataManager.getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
		networkState = new ChangeableNetworkState(context);
		batteryState = new ChangeableBatteryState();
		connectionQualityListener = new ChangeConnectionQualityListener();
		// Listening starts as soon as the object is built, before any send method is called.
		registerReceivers();
	}

	private ConnectionClassManager getConnectionClassManager() {
		return Locator.from(context).locate(ConnectionClassManager.class);
	}

	/**
	 * Returns null when the mailbox context has no profile, and requestSync then drops the event.
	 */
	private String getCurrentLogin() {
		final MailboxProfile profile = dataManager.getMailboxContext().getProfile();
		return profile != null ? profile.getLogin() : null;
	}

	/**
	 * Uses an exact, case-sensitive match of the account name against the login, and returns false
	 * when the app has no accounts.
	 */
	public static boolean isAccountExists(Context context, String login) {
		final Account[] appAccounts = Authenticator.getAccountManagerWrapper(context.getApplicationContext()).getAppAccounts();
		for (Account appAccount : appAccounts) {
			if (appAccount.name.equals(login)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null bundle is a programming error and throws, while a missing or removed account only
	 * logs and returns. The event code is written into the bundle before dispatch so the receiving
	 * side can pick the handler. Snippet prefetches go through setAccountSync with false, and
	 * every other event goes through requestSync.
	 */
	private void requestSync(PrefetcherEvent action, String login, Bundle bundle) {
		LOG.d("requestSync " + action + " login=" + login + " bundle =" + bundle);

		if (bundle == null) {
			throw new IllegalArgumentException("bundle == null");
		}

		if (login == null || !isAccountExists(context, login)) {
			LOG.d("requestSync stop login =" + login);
			return;
		}
		Account account = new Account(login, "com.my.mail");
		putEventType(action, bundle);
		if (action == PrefetcherEvent.SNIPPETS_PREFETCH) {
			dataManager.setAccountSync(account, "com.my.mailbox.content", bundle, false);
		} else {
			dataManager.requestSync(account, "com.my.mailbox.content", bundle);
		}
	}

	/**
	 * Stores the constant's numeric code, which fromInt turns back into the constant; for example
	 * SNIPPETS_PREFETCH is stored as 111.
	 */
	public static void putEventType(PrefetcherEvent prefetcherEvent, Bundle bundle) {
		bundle.putInt("EXTRA_EVENT_TYPE_KEY", prefetcherEvent.getValue());
	}

	public void requestCancel() {
		requestSync(PrefetcherEvent.CANCEL, getCurrentLogin(), newBundle());
	}

	public void sendBecameActive() {
		requestSync(PrefetcherEvent.BECAME_ACTIVE, getCurrentLogin(), newBundle());
	}

	/**
	 * A null message is logged as an error and produces no sync request.
	 */
	public void sendMailBodyLoaded(MailMessageContent mailMessageContent) {
		if (mailMessageContent == null) {
			PrefetcherStateListener.LOG.e("onEmailBodyLoaded() mailMessageContent == null");
			return;
		}
		Bundle bundle = newBundle();
		EmailBodyLoadedPushPrefetcherEventHandler.putMailId(bundle, mailMessageContent.getId());
		requestSync(PrefetcherEvent.MAIL_BODY_LOADED, getCurrentLogin(), bundle);
	}

	public void sendFolderChanged(MailboxContext mailboxContext) {
		// Folders that ContextualMailBoxFolder reports as virtual produce no request at all.
		if (!ContextualMailBoxFolder.isVirtual(mailboxContext.getFolderId())) {
			Bundle bundle = newBundle();
			PrefetcherEventHandler.putFolderId(bundle, mailboxContext.getFolderId());
			requestSync(PrefetcherEvent.FOLDER_CHANGED, getCurrentLogin(), bundle);
		}
	}

	public void sendSnippetsPrefetch(List<String> snippetsIds) {
		Bundle bundle = newBundle();
		SnippetsPrefetcherEventHandler.putMessageIds(bundle, snippetsIds);
		requestSync(PrefetcherEvent.SNIPPETS_PREFETCH, getCurrentLogin(), bundle);
	}

	public void onCheckNew(long folderId) {
		Bundle bundle = newBundle();
		PrefetcherEventHandler.putFolderId(bundle, folderId);
		requestSync(PrefetcherEvent.CHECK_NEW, getCurrentLogin(), bundle);
	}

	public void sendThreadLoaded(String threadId) {
		Bundle bundle = newBundle();
		PrefetcherEventHandler.putThreadId(bundle, threadId);
		requestSync(PrefetcherEvent.THREAD_LOADED, getCurrentLogin(), bundle);
	}

	/**
	 * Codes are what travels in the bundle, so changing a value breaks decoding of requests
	 * already queued with the old value. Codes 102 and 103 have no constant.
	 */
	public enum PrefetcherEvent {
		PUSH(100),
		CHECK_NEW(101),
		BECAME_ACTIVE(104),
		FOLDER_CHANGED(105),
		MAIL_BODY_LOADED(106),
		CANCEL(107),
		THREAD_LOADED(108),
		LOGOUT(109),
		MANUAL_SYNC(110),
		SNIPPETS_PREFETCH(111),
		CONNECTION_QUALITY_CHANGED(112);

		final int mValue;

		PrefetcherEvent(int value) {
			mValue = value;
		}

		@Nullable
		public static PrefetcherEvent fromInt(int value) {
			switch (value) {
				case 100:
					return PUSH;
				case 101:
					return CHECK_NEW;
				case 104:
					return BECAME_ACTIVE;
				case 105:
					return FOLDER_CHANGED;
				case 106:
					return MAIL_BODY_LOADED;
				case 107:
					return CANCEL;
				case 108:
					return THREAD_LOADED;
				case 109:
					return LOGOUT;
				case 110:
					return MANUAL_SYNC;
				case 111:
					return SNIPPETS_PREFETCH;
                case 112:
                    return CONNECTION_QUALITY_CHANGED;
				default:
					LOG.e("error value = " + String.valueOf(value));
					return null;
			}
		}

		/**
		 * Creates a new handler for each call, passing the same account, prefetcher and bundle.
		 * The default branch throws only if a constant is added without a matching case here.
		 */
		public PrefetcherEventHandler getEventHandler(Prefetcher prefetcher, Account account, Bundle bundle) {
			switch (this) {
				case LOGOUT:
					return new LogoutPrefetcherEventHandler(account, prefetcher, bundle);
                case CONNECTION_QUALITY_CHANGED:
                    return new ConnectionQualityPrefetcherEventHandler(account, prefetcher, bundle);
				case MAIL_BODY_LOADED:
					return new EmailBodyLoadedPushPrefetcherEventHandler(account, prefetcher, bundle);
				case MANUAL_SYNC:
					return new ManualSyncPrefetcherEventHandler(account, prefetcher, bundle);
				case BECAME_ACTIVE:
					return new BecameActiveEventHandler(account, prefetcher, bundle);
				case CHECK_NEW:
					return new CheckNewPrefetcherEventHandler(account, prefetcher, bundle);
				case FOLDER_CHANGED:
					return new FolderChangedPrefetcherEventHandler(account, prefetcher, bundle);
				case CANCEL:
					return new CancelPrefetcherEventHandler(account, prefetcher, bundle);
				case THREAD_LOADED:
					return new ThreadPrefetchEventHandler(account, prefetcher, bundle);
				case SNIPPETS_PREFETCH:
					return new SnippetsPrefetcherEventHandler(account, prefetcher, bundle);
				case PUSH:
					return new PushPrefetcherEventHandler(account, prefetcher, bundle);
				default:
					throw new IllegalArgumentException("unknow event type");
			}
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * The battery filter takes low, okay and changed broadcasts. BatteryStateReceiver turns these
	 * into BatteryState values, and ChangeableBatteryState filters out repeats.
	 */
	void registerReceivers() {
		ContextUtil.from(context).registerSystemActionReceiver(networkState,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)).perform();
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
		batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		ContextUtil.from(context).registerSystemActionReceiver(batteryState, batteryFilter).perform();
		getConnectionClassManager().register(connectionQualityListener);
	}

	/**
	 * Undoes each registration made in registerReceivers; the same context and listener instances
	 * are used, so they match.
	 */
	public void release() {
		ContextUtil.from(context).unregisterReceiver(networkState).perform();
		ContextUtil.from(context).unregisterReceiver(batteryState).perform();
		getConnectionClassManager().unregister(connectionQualityListener);
	}

	/**
	 * Every network state reported by the base receiver is forwarded to every prefetcher at once,
	 * with no deduplication and no delay.
	 */
	private class ChangeableNetworkState extends NetworkStateReceiver {

		ChangeableNetworkState(Context context) {
			super(context);
		}

		@Override
		protected void onNetworkStateChanged(final NetworkState networkState) {
			// The manager is looked up on each change rather than held in a field.
			final PrefetcherManager manager = Locator.from(context).locate(PrefetcherManager.class);
			manager.applyToAll(new PrefetcherManager.ChangeStateEvent() {
				@Override
				public void apply(Prefetcher prefetcher) {
					prefetcher.onNetworkStateChanged(networkState);
				}
			});
		}
	}

	private class ChangeConnectionQualityListener implements ConnectionClassManager.ConnectionClassChangeListener {

		/**
		 * Starts at UNKNOWN, so an initial UNKNOWN report sends nothing.
		 */
		private ConnectionQuality lastQuality = ConnectionQuality.UNKNOWN;

		@Override
		public void onConnectionClassChanged(ConnectionQuality bandwidthState) {
			// Only a change sends a request. For example, reports GOOD, GOOD, POOR send two
			// CONNECTION_QUALITY_CHANGED requests, one for GOOD and one for POOR.
			if (lastQuality != bandwidthState) {
				lastQuality = bandwidthState;
				LOG.d("ConnectionQuality = " + bandwidthState);
				Bundle bundle = newBundle();
				ConnectionQualityPrefetcherEventHandler.putConnectionQuality(bundle, bandwidthState);
				requestSync(PrefetcherEvent.CONNECTION_QUALITY_CHANGED, getCurrentLogin(), bundle);
			}
		}
	}

	private class ChangeableBatteryState extends BatteryStateReceiver {
		/**
		 * Starts as null, so the first state reported always passes the check in
		 * onBatteryStateChanged.
		 */
		private BatteryState lastState;

		private void notifyBatteryState(final BatteryState batteryState) {
			// Drops any notification still waiting. For example, if LOW and then OKAY arrive
			// within 100 ms, prefetchers only see OKAY.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final PrefetcherManager manager = Locator.from(context).locate(PrefetcherManager.class);
					manager.applyToAll(new PrefetcherManager.ChangeStateEvent() {
						@Override
						public void apply(Prefetcher prefetcher) {
							prefetcher.onBatteryStateChanged(batteryState);
						}
					});
				}
			}, 100L);
		}

		@Override
		protected void onBatteryStateChanged(BatteryState batteryState) {
			if (lastState != batteryState) {
				lastState = batteryState;
				LOG.d("BatteryState = " + batteryState);
				notifyBatteryState(batteryState);
			}
		}
	}
}
