/*
 * Android service that gives the system a sync adapter binder. The SyncAdapter is created once per
 * process under a static lock in onCreate, which Android calls before onBind, and is reused by
 * later service instances.
 */
package ru.pelraro.logic.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.pelraro.util.log.Log;

public class SyncService extends Service {

	private static final Log log = Log.getLog("SyncService");

	private static final Object lock = new Object();

	private static SyncAdapter syncAdapter = null;

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}

	@Override
	public void onCreate() {
		synchronized (lock) {
			if (syncAdapter == null) {
				syncAdapter = new SyncAdapter(getApplicationContext(), true);
			}
		}
	}

}
