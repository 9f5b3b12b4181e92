/*
 * Base IntentService that runs each delivered intent on its worker thread, optionally under a
 * partial wake lock, and then tells its binder the intent finished so a bound caller's listener
 * can fire. Start commands go through SafeInitWorkDelegate: if waiting for init is enabled and the
 * data manager is not ready, the real start is put off until init succeeds and START_NOT_STICKY is
 * returned meanwhile. Subclasses supply the work in handleIntent.
 */
package ru.pelraro.util.background;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

public abstract class BackgroundService extends IntentService {

	private final SafeInitWorkDelegate workDelegate;
	private final WakeLockDelegate wakeLockDelegate;
	private final BackgroundServiceBinder binder = new BackgroundServiceBinder(this);

	public BackgroundService(String name, boolean useSystemWakeLock, boolean waitForInit) {
		super(name);
		workDelegate = new SafeInitWorkDelegate(waitForInit);
		wakeLockDelegate = new WakeLockDelegate(useSystemWakeLock, name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		WakeLockDelegate.WakeLock wakeLock = wakeLockDelegate.createWakeLock(this);
		try {
			wakeLock.acquire();
			if (intent != null) {
				handleIntent(intent);
			}
		} finally {
			// Release and notify sit in finally so that a throwing handleIntent neither leaves the
			// lock held nor leaves a bound caller waiting forever.
			wakeLock.release();
			binder.notifyIntentComplete(intent);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		return workDelegate.execute(this, new SafeInitWorkDelegate.WorkHandler<Integer>() {

			@Override
			public void onInitialized() {
				// On this deferred path the caller already got START_NOT_STICKY, so the real start
				// result is dropped.
				BackgroundService.super.onStartCommand(intent, flags, startId);
			}

			@Override
			public Integer runImmediately() {
				return BackgroundService.super.onStartCommand(intent, flags, startId);
			}

			@Override
			public Integer getDeferredResult() {
				return START_NOT_STICKY;
			}
		});
	}

	abstract protected void handleIntent(Intent intent);
}
