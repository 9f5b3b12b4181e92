/*
 * Service connection that, once bound, hands its intent to the service's BackgroundServiceBinder,
 * then unbinds and calls the caller's listener when the intent completes, the service disconnects
 * or the binding dies. Any of these three paths may come first, and later ones must do nothing.
 */
package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BackgroundServiceConnection implements ServiceConnection {

	private final Intent intent;
	private final Context context;
	private IntentCompleteListener listener;
	private boolean unbound;

	public BackgroundServiceConnection(Context context, Intent intent, IntentCompleteListener listener) {
		this.context = context;
		this.intent = intent;
		this.listener = listener;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// With any other binder type nothing is started, and the connection stays bound until a
		// disconnect or binding death.
		if (service instanceof BackgroundServiceBinder) {
			((BackgroundServiceBinder) service).startIntent(intent, new IntentCompleteListener() {

				@Override
				public void onComplete() {
					unbind();
					fireListener();
				}
			});
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		unbind();
		fireListener();
	}

	@Override
	public void onBindingDied(ComponentName name) {
		unbind();
		fireListener();
	}

	private synchronized void unbind() {
		// The flag makes unbindService run once even when completion and disconnect both arrive.
		if (!unbound) {
			unbound = true;
			context.unbindService(this);
		}
	}

	private synchronized void fireListener() {
		// The listener is cleared after the call, so only the first of the three paths reaches it.
		IntentCompleteListener listener = this.listener;
		if (listener != null) {
			listener.onComplete();
			this.listener = null;
		}
	}
}
