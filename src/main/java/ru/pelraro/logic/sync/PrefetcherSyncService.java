/*
 * Gives the sync framework one PrefetcherSyncAdapter that all instances of this service share.
 * onCreate creates the adapter once under a lock, and onBind returns its binder.
 */
package ru.pelraro.logic.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PrefetcherSyncService extends Service {

	private static PrefetcherSyncAdapter syncAdapter = null;
	private static final Object lock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}

	@Override
	public void onCreate() {
		synchronized (lock) {
			if (syncAdapter == null) {
				syncAdapter = new PrefetcherSyncAdapter(getApplicationContext(), true);
			}
		}
	}

}
