/*
 * Counts what happens in one app session (errors the user saw, crashes, bytes through the API, ad
 * slots and ad links, and whether the UI was reached) and reports these counters and several
 * load-time measures through MailAppAnalytics. Counters start in an in-memory Bundle. The first
 * onSessionStopped switches to SharedPreferences, reports the values already held there when any
 * is non-zero, and then copies this run's in-memory counters into preferences. Time spent is
 * measured by an AppTimeSpentTracker built in onSessionStarted, whose storage the constructor
 * registers in Locator. Every counter read and write runs under the instance lock.
 */
package ru.pelraro.util.analytics;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.timespent.storage.SharedPreferenceTimeSpentTrackerStorage;
import ru.pelraro.timespent.storage.TimeSpentStorage;
import ru.pelraro.timespent.timer.CurrentTimeProviderImpl;
import ru.pelraro.timespent.tracker.AppTimeSpentTracker;
import ru.pelraro.timespent.tracker.PageTimeSpentSessionTracker;
import ru.pelraro.util.CallTimeEvaluator;
import ru.pelraro.util.NetworkStatsHelper;
import ru.pelraro.util.analytics.logger.network.PortalNetworkTracker;
import ru.pelraro.util.analytics.traffic.AppTxRxBucketEvaluator;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.analytics.UIMailContentListener;

/**
 * Callers drive this through the lifecycle overrides. The public getters read whichever storage
 * mode is current, so after the first stop they return persisted values rather than this run's.
 */
public class SessionTrackerImpl extends SessionTracker {
	/**
	 * Name of the SharedPreferences file that Preferences mode reads and writes, opened with
	 * MODE_PRIVATE.
	 */
	private static final String SESSION_TRACKER_PREFS = "session_tracker_prefs";
    private final Log mLog = Log.getLog("SessionTrackerImpl");

	private final Context mContext;
	private final MailAppAnalytics mAnalytics;
	/**
	 * Starts as InMemory. onSessionStopped replaces it with Preferences once and never switches
	 * back, so every later write goes straight to preferences.
	 */
	private StorageMode mStorage = new StorageMode.InMemory();
	/**
	 * Epoch milliseconds from the caller; every load and call time here is
	 * System.currentTimeMillis minus this value.
	 */
	private final long mSessionStartTime;
	/**
	 * Null until onSessionStarted assigns it, so onAppPaused needs onSessionStarted to have run
	 * first.
	 */
	private AppTimeSpentTracker mTimeSpentTracker;
	private final PortalNetworkTracker mPortalNetworkTracker;

	/**
	 * Set inside getAppLoadTime, which limits the application-created event to at most one per
	 * instance.
	 */
	private boolean mAppLoadSent = false;
	/**
	 * Checked by the login, mail portal, read-from-push and slide-stack entry methods and set by
	 * getLoginLoadTime, so whichever of them runs first sends its event and the rest skip theirs.
	 */
	private boolean mLoginLoadSent = false;
	/**
	 * The entry methods call onContentEvent on it only when it is non-null.
	 */
	@Nullable
	private UIMailContentListener mContentListener = null;


	/**
	 * Preferences.copyTo copies every key declared here and below, so a new key must also be added
	 * there to survive the first stop.
	 */
	private static final String WAS_IN_UI = "was_in_ui";
	private static final String ERRORS_SEEN = "errors_seen_by_user";
	private static final String APP_CRASHED = "app_crashed";

	/**
	 * Byte totals accumulated by the sizeOfNew*ViaApi callbacks.
	 */
	private static final String API_TRAFFIC_RX = "api_rx";
	private static final String API_TRAFFIC_TX = "api_tx";

	/**
	 * Byte totals accumulated by the sizeOfNew*ViaAdSlot callbacks.
	 */
	private static final String AD_SLOT_TRAFFIC_RX = "ad_slot_rx";
	private static final String AD_SLOT_TRAFFIC_TX = "ad_slot_tx";

	/**
	 * Byte totals accumulated by the sizeOfNew*ViaAdLink callbacks.
	 */
	private static final String AD_LINK_TRAFFIC_RX = "ad_link_rx";
	private static final String AD_LINK_TRAFFIC_TX = "ad_link_tx";

	/**
	 * Running total fed by onTrafficRecorded, kept apart from the per-direction API totals.
	 */
	private static final String API_TRAFFIC_SEND = "api_tx_send";

	/**
	 * Fetches the analytics instance once and registers a preferences-backed TimeSpentStorage in
	 * Locator, which onSessionStarted and onScreenOpened later locate, so construction must come
	 * before either of them.
	 */
	public SessionTrackerImpl(@NonNull Context context, long sessionStartTime, PortalNetworkTracker trafficObserver) {
		mPortalNetworkTracker = trafficObserver;
		mContext = context;
		mSessionStartTime = sessionStartTime;
		mAnalytics = MailAppDependencies.analytics(context);
		registerTimeSpentStorage(context);
	}

    private long getCurrentTime() {
        return  System.currentTimeMillis();
    }

    /**
     * Returns -2 when configuration turns the report off, and -1 when it is on but the device is
     * below API 30 or the system holds no exit records. Otherwise it returns the reason code of
     * the first record. A null package, pid 0 and limit 0 ask ActivityManager for all records of
     * the caller without a cap.
     */
    private int getLastExitReasonId() {
        final ConfigurationRepository configurationRepository = ConfigurationRepository.from(mContext);
        final Configuration configuration = configurationRepository.getConfiguration();
        int lastExitReasonId = -1; // Default int for report last API < 30.
        if (configuration.isEnableReportLastExitReasonId()) {
            if (SdkUtils.isAtLeastApi30()) {
                final ActivityManager activityManager =
                        (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
                final List<ApplicationExitInfo> exitReasonsList =
                        activityManager.getHistoricalProcessExitReasons(null, 0, 0);
                if (exitReasonsList.size() > 0) {
                    final ApplicationExitInfo info = exitReasonsList.get(0);
                    final String exitReason = info.getDescription();
                    lastExitReasonId = info.getReason();
                    mLog.d(
                            "SDK level is 30 or higher. List of historical process exit reasons is not empty. Sent " +
                                    "analytics report on Grafana. Last exit reason ID is: " + lastExitReasonId +
                                    ". Last exit reason is: " + exitReason
                    );
                } else {
                    mLog.d(
                            "SDK level is 30 or higher. List of historical process exit reasons is empty. Sent " +
                                    "default last application exit reason ID in report on Grafana: " +
                                    lastExitReasonId
                    );
                }
            } else {
                mLog.d(
                        "SDK level is 29 or lower. Sent default last application exit reason ID in report on " +
                                "Grafana: " + lastExitReasonId
                );
            }
        } else {
            lastExitReasonId = -2; // Default int for disabled report of last application exit reason.
            mLog.d(
                "Disable report last exit reason ID. Sent default int for disabled report of last " +
                        "application exit reason on Grafana: " + lastExitReasonId
            );
        }
        return lastExitReasonId;
    }

	/**
	 * Elapsed milliseconds from session start to now, formatted by LoadAppTimeEvaluator; for
	 * example, start 1000 and now 3500 gives 2500. Setting mAppLoadSent here is what stops
	 * onAppStarted from sending the value again.
	 */
	private String getAppLoadTime() {
        final long startSessionTime = getCurrentTime();
		final long appLoadTime = startSessionTime - mSessionStartTime;
		mAppLoadSent = true;
		return new LoadAppTimeEvaluator().formatLoadTime(appLoadTime);
	}

	/**
	 * Same elapsed span as the load times, but formatted by CallTimeEvaluator and setting no flag,
	 * so it can go out on every activity entry.
	 */
	private String getCallTime() {
        final long currentTime = getCurrentTime();
		final long diff = currentTime - mSessionStartTime;
		return new CallTimeEvaluator().formatDuration(diff);
	}

	/**
	 * Sets mLoginLoadSent, the only guard the four entry methods check, so calling this marks the
	 * login load as reported.
	 */
	private String getLoginLoadTime() {
        final long currentTime = getCurrentTime();
		final long diff = currentTime - mSessionStartTime;
		mLoginLoadSent = true;
		return new LoadAppTimeEvaluator().formatLoadTime(diff);
	}

    /**
     * True when any counter in the current storage, or either network delta, is non-zero.
     * onSessionStopped calls this after switching to Preferences, so it inspects persisted values.
     * Each network read builds its own NetworkStatsHelper.
     */
    private boolean hasUnsentTraffic() {
		return getApiTrafficTx() != 0
				|| getApiTrafficSend() != 0
				|| getApiTrafficRx() != 0
				|| getNetworkRx() != 0
				|| getNetworkTx() != 0
				|| getAdSlotTrafficTx() != 0
				|| getAdSlotTrafficRx() != 0
				|| getAdLinkTrafficRx() != 0
				|| getAdLinkTrafficTx() != 0
				|| getAppCrashesCount() != 0
				|| getErrorsCount() != 0;
	}

	/**
	 * The storage receives the application context rather than the caller's, so it cannot keep a
	 * shorter-lived Context alive.
	 */
	private void registerTimeSpentStorage(Context context) {
		final SharedPreferenceTimeSpentTrackerStorage storage = new SharedPreferenceTimeSpentTrackerStorage(context.getApplicationContext());
		Locator.from(context).register(TimeSpentStorage.class, storage);
	}

	/**
	 * Reads each API and network total once into locals, so the raw traffic event and the bucketed
	 * event report the same numbers. The raw event is sent only when configuration enables
	 * analytics; the bucketed one is always sent. Counts go through BucketEvaluator, API and ad
	 * bytes through TxRxBucketEvaluator, and device network deltas through AppTxRxBucketEvaluator.
	 */
	private void sendBackgroundSessionEvents() {
		final BucketEvaluator errorsEvaluator = new BucketEvaluator();
		final TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
		final AppTxRxBucketEvaluator txRxAppBucketEvaluator = new AppTxRxBucketEvaluator();

		long apiTrafficRx = getApiTrafficRx();
		long apiTrafficTx = getApiTrafficTx();
		long networkTrafficRx = getNetworkRx();
		long networkTrafficTx = getNetworkTx();
		final ConfigurationRepository configurationRepository = ConfigurationRepository.from(mContext);
		final Configuration configuration = configurationRepository.getConfiguration();
		if (configuration.getNeedSendAnalytics()) {
			mAnalytics.sendSessionTraffic(networkTrafficRx, networkTrafficTx, apiTrafficRx, apiTrafficTx);
		}
        mAnalytics.sendBackgroundSessionEventAnalytics(errorsEvaluator.evaluate(getErrorsCount()),
                errorsEvaluator.evaluate(getAppCrashesCount()),
                txRxBucketEvaluator.evaluate(apiTrafficRx),
                txRxBucketEvaluator.evaluate(apiTrafficTx),
                txRxBucketEvaluator.evaluate(getApiTrafficSend()),
                txRxBucketEvaluator.evaluate(getAdSlotTrafficRx()),
                txRxBucketEvaluator.evaluate(getAdSlotTrafficTx()),
                txRxBucketEvaluator.evaluate(getAdLinkTrafficRx()),
                txRxBucketEvaluator.evaluate(getAdLinkTrafficTx()),
                txRxAppBucketEvaluator.evaluate(networkTrafficRx),
                txRxAppBucketEvaluator.evaluate(networkTrafficTx),
                getLastExitReasonId());
    }

	/**
	 * Sends one granted flag per permission, each checked against mContext at call time.
	 */
	private void sendPermissionsEvent() {

		mAnalytics.sendPermissionsAnalytic(Permission.WRITE_EXTERNAL_STORAGE.isGranted(mContext),
				Permission.READ_MEDIA_IMAGES.isGranted(mContext),
				Permission.READ_MEDIA_VIDEO.isGranted(mContext),
				Permission.CAMERA.isGranted(mContext),
				Permission.RECORD_AUDIO.isGranted(mContext));
	}

	/**
	 * Same readings and bucketing as sendBackgroundSessionEvents, differing only in the analytics
	 * call; onSessionStopped picks this one when the stored WAS_IN_UI flag is true.
	 */
	private void sendUserSessionEvents() {
        final BucketEvaluator errorsEvaluator = new BucketEvaluator();
        final TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
		final AppTxRxBucketEvaluator txRxAppBucketEvaluator = new AppTxRxBucketEvaluator();

        long apiTrafficRx = getApiTrafficRx();
        long apiTrafficTx = getApiTrafficTx();
		long networkTrafficRx = getNetworkRx();
		long networkTrafficTx = getNetworkTx();
		final ConfigurationRepository configurationRepository = ConfigurationRepository.from(mContext);
		final Configuration configuration = configurationRepository.getConfiguration();
		if (configuration.getNeedSendAnalytics()) {
			mAnalytics.sendSessionTraffic(networkTrafficRx, networkTrafficTx, apiTrafficRx, apiTrafficTx);
		}
        mAnalytics.sendUserSessionEventAnalytics(errorsEvaluator.evaluate(getErrorsCount()),
                errorsEvaluator.evaluate(getAppCrashesCount()),
                txRxBucketEvaluator.evaluate(apiTrafficRx),
                txRxBucketEvaluator.evaluate(apiTrafficTx),
                txRxBucketEvaluator.evaluate(getApiTrafficSend()),
                txRxBucketEvaluator.evaluate(getAdSlotTrafficRx()),
                txRxBucketEvaluator.evaluate(getAdSlotTrafficTx()),
                txRxBucketEvaluator.evaluate(getAdLinkTrafficRx()),
                txRxBucketEvaluator.evaluate(getAdLinkTrafficTx()),
				txRxAppBucketEvaluator.evaluate(networkTrafficRx),
				txRxAppBucketEvaluator.evaluate(networkTrafficTx),
				getLastExitReasonId());
	}

	/**
	 * Read-modify-write on whichever storage is current. A missing key reads as 0, so the first
	 * call stores value itself. This is not atomic alone, so every caller holds the instance lock.
	 */
	private void incrementInt(String key, int value) {
		mStorage.putInt(key, mStorage.getInt(key) + value);
	}

	/**
	 * Long counterpart of incrementInt. In Preferences mode each call issues its own apply().
	 */
	private void addLong(String key, long value) {
		mStorage.putLong(key, mStorage.getLong(key) + value);
	}

	/**
	 * Reads configuration on every call. The load time is sent at most once and only while
	 * analytics is enabled; if it is disabled the flag stays false, so a later enabled call still
	 * sends it. Permission flags go out on every enabled call.
	 */
	@Override
	public void onAppStarted() {
		final ConfigurationRepository configurationRepository = ConfigurationRepository.from(mContext);
		final Configuration configuration = configurationRepository.getConfiguration();
		boolean needSendAnalytics = configuration.getNeedSendAnalytics();
		if (!mAppLoadSent && needSendAnalytics) {
			String appLoadTime = getAppLoadTime();
			mAnalytics.sendOnApplicationCreated(appLoadTime);
		}
		if (needSendAnalytics) {
			sendPermissionsEvent();
		}
	}

	/**
	 * Stops the session first, so storage is already Preferences and the crash increment lands in
	 * preferences. The block is needed because incrementInt takes no lock of its own.
	 */
	@Override
	public void appCrashed() {
		onSessionStopped();
        synchronized (this) {
            incrementInt(APP_CRASHED, 1);
        }
	}

	/**
	 * Finishes the tracker built by the latest onSessionStarted. The field is not cleared, so
	 * repeated pauses act on that same tracker.
	 */
	@Override
	public void onAppPaused() {
		mTimeSpentTracker.finishTracking();
	}

	@Override
	public synchronized void onTrafficRecorded(long trafficUsed) {
		addLong(API_TRAFFIC_SEND, trafficUsed);
	}

	/**
	 * Registers the current time-spent configuration in Locator, then builds and starts an
	 * AppTimeSpentTracker with its timer period, skip-session period and launch timeout. Each call
	 * replaces the field with a new tracker.
	 */
	@Override
	public void onSessionStarted() {
		final Locator locator = Locator.from(mContext);
		// Located, not created, so this relies on the constructor's registration.
		final TimeSpentStorage timeSpentTrackerStorage = locator.locate(TimeSpentStorage.class);
		final Configuration.TimeSpentTrackerConfig trackerConfig = ConfigurationRepository.from(mContext).getConfiguration().getTimeSpentTrackerConfig();
		locator.register(Configuration.TimeSpentTrackerConfig.class, trackerConfig);
		final TimeSpentAnalyticSender timeSpentAnalyticSender = new TimeSpentAnalyticSender(mContext);
		final CurrentTimeProviderImpl currentTimeProvider = new CurrentTimeProviderImpl();
        mTimeSpentTracker = new AppTimeSpentTracker(timeSpentAnalyticSender,
                timeSpentTrackerStorage,
                currentTimeProvider,
                trackerConfig.getTimerPeriod(),
                trackerConfig.getSkipSessionPeriod(),
                trackerConfig.getLaunchTimeout());
		mTimeSpentTracker.startTracking();
	}

	/**
	 * Builds and starts a page tracker per call and keeps no reference to it, so nothing in this
	 * class finishes it.
	 */
	@Override
	public void onScreenOpened(String screenName) {
		final TimeSpentStorage timeSpentTrackerStorage = Locator.from(mContext).locate(TimeSpentStorage.class);
		new PageTimeSpentSessionTracker(timeSpentTrackerStorage,
                new CurrentTimeProviderImpl(),
                screenName
        ).startTracking();
	}

	/**
	 * Like every counter getter, this reads the current mode: before the first stop it returns
	 * this run's in-memory total, afterwards the persisted one.
	 */
	synchronized
	public long getAdLinkTrafficRx() {
		return mStorage.getLong(AD_LINK_TRAFFIC_RX);
	}

	synchronized
	public long getAdLinkTrafficTx() {
		return mStorage.getLong(AD_LINK_TRAFFIC_TX);
	}

	synchronized
	public long getAdSlotTrafficRx() {
		return mStorage.getLong(AD_SLOT_TRAFFIC_RX);
	}

	synchronized
	public long getAdSlotTrafficTx() {
		return mStorage.getLong(AD_SLOT_TRAFFIC_TX);
	}

	synchronized
	public long getApiTrafficRx() {
		return mStorage.getLong(API_TRAFFIC_RX);
	}

	synchronized
	public long getApiTrafficTx() {
		return mStorage.getLong(API_TRAFFIC_TX);
	}

	/**
	 * Counts read 0 when the key is absent, in either mode.
	 */
	synchronized
	public int getAppCrashesCount() {
		return mStorage.getInt(APP_CRASHED);
	}

	synchronized
	public int getErrorsCount() {
		return mStorage.getInt(ERRORS_SEEN);
	}

	/**
	 * The body runs only while storage is InMemory, which is only on the first call; later calls
	 * do nothing. It swaps in Preferences and reports only if a persisted value or network delta
	 * is non-zero. It picks the user or background event by the persisted WAS_IN_UI flag, tells
	 * the portal tracker which, and then overwrites every preference key with this run's counters.
	 */
	@Override
    synchronized
	public void onSessionStopped() {
		// Keeps the in-memory counters so they can be copied after the report.
		final StorageMode temp = mStorage;
		if (mStorage instanceof StorageMode.InMemory) {
			// The swap comes before reporting, so the checks and events below see what preferences
			// held before this stop, not this run's counters.
			mStorage = new StorageMode.Preferences(mContext);
			if (hasUnsentTraffic()) {
				if (isInUi()) {
					sendUserSessionEvents();
					mPortalNetworkTracker.sync(true);
				} else {
					sendBackgroundSessionEvents();
					mPortalNetworkTracker.sync(false);
				}
			}
			// Invoked on the Preferences instance with the old InMemory one as source.
			// InMemory.copyTo throws, and the instanceof guard ensures mStorage is Preferences by
			// now.
			mStorage.copyTo(temp);
		}
	}

	/**
	 * Defaults to false when the key is absent, which selects the background event.
	 */
	synchronized
	public boolean isInUi() {
		return mStorage.getBoolean(WAS_IN_UI);
	}

	public synchronized long getApiTrafficSend() {
		return mStorage.getLong(API_TRAFFIC_SEND);
	}

	/**
	 * The value comes from a new NetworkStatsHelper's delta, not from storage, so neither mode
	 * ever holds it.
	 */
	public synchronized long getNetworkRx() {
		return new NetworkStatsHelper(mContext).getRxDelta();
	}

	public synchronized long getNetworkTx() {
		return new NetworkStatsHelper(mContext).getTxDelta();
	}

	/**
	 * Each sizeOfNew* callback adds its byte count to the matching total under the instance lock;
	 * a negative size is added unchanged.
	 */
	@Override
	synchronized
	public void sizeOfNewRxViaAdLink(long size) {
		addLong(AD_LINK_TRAFFIC_RX, size);
	}

	@Override
	synchronized
	public void sizeOfNewRxViaAdSlot(long size) {
		addLong(AD_SLOT_TRAFFIC_RX, size);
	}

	@Override
	synchronized
	public void sizeOfNewRxViaApi(long size) {
		addLong(API_TRAFFIC_RX, size);
	}

	@Override
	synchronized
	public void sizeOfNewTxViaAdLink(long size) {
		addLong(AD_LINK_TRAFFIC_TX, size);
	}

	@Override
	synchronized
	public void sizeOfNewTxViaAdSlot(long size) {
		addLong(AD_SLOT_TRAFFIC_TX, size);
	}

	@Override
	synchronized
	public void sizeOfNewTxViaApi(long size) {
		addLong(API_TRAFFIC_TX, size);
	}

	/**
	 * No flag guards this, so every call sends the elapsed time since session start together with
	 * the activity name.
	 */
	@Override
	public void userEnteredInActivity(String activityName) {
		final String callTime = getCallTime();
		mAnalytics.sendOnEnteredInActivity(callTime, activityName);
	}

	/**
	 * Sends only if no entry load event has gone out yet. getLoginLoadTime sets the flag before
	 * getCallTime runs, and both measure from session start.
	 */
	@Override
	public void userEnteredInLoginActivity() {
		if (!mLoginLoadSent) {
			final String loginLoadTime = getLoginLoadTime();
			final String callTime = getCallTime();
			mAnalytics.sendOnEnteredInLoginActivity(loginLoadTime, callTime);
		}
	}

	@Override
	public void userEnteredInMailPortalActivity() {
		if (!mLoginLoadSent) {
			final String loginLoadTime = getLoginLoadTime();
			final String callTime = getCallTime();
			mAnalytics.sendOnEnteredInMailPortalActivity(loginLoadTime, callTime);
			if (mContentListener != null) {
				mContentListener.onContentEvent();
			}
		}
	}

	/**
	 * Unlike the other entry methods, this always starts the page tracker for "MailApp", even when
	 * the load event was already sent.
	 */
	@Override
	public void userEnteredInReadActivityFromPush() {
		if (!mLoginLoadSent) {
			final String loginLoadTime = getLoginLoadTime();
			final String callTime = getCallTime();
			mAnalytics.sendOnEnteredInReadActivity(loginLoadTime, callTime);
			if (mContentListener != null) {
				mContentListener.onContentEvent();
			}
		}
		onScreenOpened("MailApp");
	}

	@Override
	public void userEnteredInSlideStackActivity() {
		if (!mLoginLoadSent) {
			final String loginLoadTime = getLoginLoadTime();
			final String callTime = getCallTime();
			mAnalytics.sendOnEnteredInSlideStackActivity(loginLoadTime, callTime);
			if (mContentListener != null) {
				mContentListener.onContentEvent();
			}
		}
	}

	/**
	 * Once true, the flag makes the stop that reads it send the user event. In Preferences mode it
	 * persists, and at the first stop copyTo rewrites it from memory.
	 */
	@Override
	synchronized
	public void userEnteredUi() {
		mStorage.putBoolean(WAS_IN_UI, true);
	}

	@Override
	synchronized
	public void userSawError() {
		incrementInt(ERRORS_SEEN, 1);
	}

	/**
	 * Key-value store that the counters go through. Both implementations return false, 0 or 0L for
	 * absent keys, so callers never handle missing values.
	 */
	private interface StorageMode {
		void putBoolean(String key, boolean value);

		boolean getBoolean(String key);

		void putInt(String key, int value);

		int getInt(String key);

		void putLong(String key, long value);

		long getLong(String key);

		void copyTo(StorageMode storage);

		class InMemory implements StorageMode {
			/**
			 * Holds values only for this instance's lifetime; nothing in it survives the process.
			 */
			final private Bundle mBundle = new Bundle();

			@Override
			public void putBoolean(String key, boolean value) {
				mBundle.putBoolean(key, value);
			}

			@Override
			public boolean getBoolean(String key) {
				return mBundle.getBoolean(key, false);
			}

			@Override
			public void putInt(String key, int value) {
				mBundle.putInt(key, value);
			}

			@Override
			public int getInt(String key) {
				return mBundle.getInt(key, 0);
			}

			@Override
			public void putLong(String key, long value) {
				mBundle.putLong(key, value);
			}

			@Override
			public long getLong(String key) {
				return mBundle.getLong(key, 0L);
			}

			/**
			 * InMemory serves only as a copy source: any call throws, and onSessionStopped's
			 * instanceof check keeps it from being called.
			 */
			@Override
			public void copyTo(StorageMode storage) {
				throw new RuntimeException("Should not sync memory with preferences");
			}

		}

		/**
		 * Backed by the session_tracker_prefs file, so its values outlive the process and are what
		 * a later instance's first onSessionStopped reports.
		 */
		class Preferences implements StorageMode {

			private final SharedPreferences mPrefs;

			Preferences(Context context) {
				mPrefs = context.getSharedPreferences(SESSION_TRACKER_PREFS, Context.MODE_PRIVATE);
			}

			@Override
			public void putBoolean(String key, boolean value) {
				// apply() updates the in-memory preferences at once and writes to disk
				// asynchronously, so a following getter already sees the new value.
				mPrefs.edit().putBoolean(key, value).apply();
			}

			@Override
			public boolean getBoolean(String key) {
				return mPrefs.getBoolean(key, false);
			}

			@Override
			public void putInt(String key, int value) {
				mPrefs.edit().putInt(key, value).apply();
			}

			@Override
			public int getInt(String key) {
				return mPrefs.getInt(key, 0);
			}

			@Override
			public void putLong(String key, long value) {
				mPrefs.edit().putLong(key, value).apply();
			}

			@Override
			public long getLong(String key) {
				return mPrefs.getLong(key, 0L);
			}

			/**
			 * Reads every key from the source and writes them all in one editor and one apply,
			 * replacing rather than adding to what was stored.
			 */
			@Override
			public void copyTo(StorageMode storage) {
				mPrefs.edit()
						.putBoolean(WAS_IN_UI, storage.getBoolean(WAS_IN_UI))
						.putInt(ERRORS_SEEN, storage.getInt(ERRORS_SEEN))
						.putInt(APP_CRASHED, storage.getInt(APP_CRASHED))
						.putLong(API_TRAFFIC_RX, storage.getLong(API_TRAFFIC_RX))
						.putLong(API_TRAFFIC_TX, storage.getLong(API_TRAFFIC_TX))
						.putLong(API_TRAFFIC_SEND, storage.getLong(API_TRAFFIC_SEND))
						.putLong(AD_SLOT_TRAFFIC_RX, storage.getLong(AD_SLOT_TRAFFIC_RX))
						.putLong(AD_SLOT_TRAFFIC_TX, storage.getLong(AD_SLOT_TRAFFIC_TX))
						.putLong(AD_LINK_TRAFFIC_RX, storage.getLong(AD_LINK_TRAFFIC_RX))
						.putLong(AD_LINK_TRAFFIC_TX, storage.getLong(AD_LINK_TRAFFIC_TX))
						.apply();
			}
		}
	}

	/**
	 * Turns a count into a text bucket. Below 1 gives "0", 1 to 9 the exact number, 10 to 99 a
	 * ten-wide range, 100 to 999 a hundred-wide range, and 1000 or more "1000+". Example: 42 gives
	 * 42/10 = 4, so 40 and 50, "40-50"; 350 gives "300-400".
	 */
	public static class BucketEvaluator implements LogEvaluator<Integer> {

		@Override
		public String evaluate(Integer value) {
			String result;
			// Unboxing here means a null value throws NullPointerException.
			if (value > 0) {
				if (value < 10) {
					result = String.valueOf(value);
				} else if (value < 100) {
					int i = value / 10;
					int first = i * 10;
					int last = (i + 1) * 10;
					result = first + "-" + last;
				} else if (value < 1000) {
					int i = value / 100;
					int first = i * 100;
					int last = (i + 1) * 100;
					result = first + "-" + last;
				} else {
					result = "1000+";
				}
			} else {
				result = "0";
			}
			return result;
		}

		/**
		 * Never aborts, so every evaluated count is logged.
		 */
		@Override
		public boolean abort() {
			return false;
		}
	}

	/**
	 * Buckets byte totals into ranges 50 KB wide, labelled in kilobytes. Width is 50*1024 = 51200
	 * bytes, and 5 MB is 5*1024*1024 = 5242880 bytes. 5242880/51200 is 102 in integer division,
	 * minus 5 gives 97, so buckets 0 to 97 get ranges and 98 or more give "> 5 MB". Example:
	 * 120000 bytes gives 120000/51200 = 2, so "100-150"; the highest range is "4850-4900".
	 */
	static class TxRxBucketEvaluator implements LogEvaluator<Long> {

        private static final int KILOBYTE = 1024;
		private static final int MIN_TRAFFIC_BY_KB = 50;
		private static final int MAX_TRAFFIC_BY_KB = 5*KILOBYTE;

		@Override
		public String evaluate(Long value) {
			String result;
			// Zero or negative totals give "0"; a null Long throws on unboxing.
			if (value > 0) {
                long minKBTraffic = MIN_TRAFFIC_BY_KB *KILOBYTE;
                long i = value / minKBTraffic;

                long maxKBTraffic = MAX_TRAFFIC_BY_KB *KILOBYTE;
                if (i > (maxKBTraffic / minKBTraffic - 5)) {
                    result = "> 5 MB";
				} else {
					long first = i * MIN_TRAFFIC_BY_KB;
					long last = (i + 1) * MIN_TRAFFIC_BY_KB;
					result = first + "-" + last;
				}
			} else {
				result = "0";
			}
			return result;
		}

		@Override
		public boolean abort() {
			return false;
		}
	}

}
