/*
 * Starts a background service either with startService or by binding to it, as chosen once in the
 * constructor, and calls an optional listener when done. Binding passes the listener to
 * BackgroundServiceConnection, so it fires after the intent has been handled. If binding is
 * refused because the context belongs to a broadcast receiver, the intent is serialized into a
 * work request for StartServiceWorker instead. On the startService and work paths the listener
 * fires right after the start or scheduling call, not after the service finishes its work.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.serialization.SerializableIntent;

public class BackgroundServiceStarter {

	private static final Log log = Log.getLog("BackgroundServiceStarter");

	private final boolean useStartService;

	public BackgroundServiceStarter(boolean useStartService) {
		this.useStartService = useStartService;
	}

	private void bindServiceDirect(Context context, Intent intent, IntentCompleteListener listener) {
		context.bindService(
				intent,
				new BackgroundServiceConnection(context, intent, listener),
				Context.BIND_AUTO_CREATE
		);
	}

	/**
	 * A null listener is allowed here and simply skipped.
	 */
	private void notifyListener(IntentCompleteListener listener) {
		if (listener != null) {
			listener.onComplete();
		}
	}

	private void scheduleWork(Context context, Intent intent, IntentCompleteListener listener) {
		StartServiceWorker.Params params = new StartServiceWorker.Params();
		params.setIntent(new SerializableIntent(intent));

		WorkRequest workRequest =
				new WorkRequest.Builder<>(StartServiceWorker.class, "StartServiceWorkerUniqueId")
						.data(params.toData())
						.build();

		Locator.locate(context, WorkScheduler.class).schedule(workRequest);
		notifyListener(listener);
	}

	private void startServiceDirect(Context context, Intent intent, IntentCompleteListener listener) {
		context.startService(intent);
		notifyListener(listener);
	}

	public void startWithListener(Context context, Intent intent, IntentCompleteListener listener) {
		if (useStartService) {
			startServiceDirect(context, intent, listener);
		} else {
			try {
				bindServiceDirect(context, intent, listener);
			} catch (ReceiverCallNotAllowedException e) {
				log.w("Unable to bind service from broadcast receiver", e);
				scheduleWork(context, intent, listener);
			}
		}
	}

	public void startBackgroundService(Context context, Intent intent) {
		// A null listener is skipped on every path, including by BackgroundServiceConnection.
		startWithListener(context, intent, null);
	}
}
