/*
 * Binder that lets a bound client start an intent on the owning service and be called back when it
 * completes; listeners are keyed by the Intent object in a concurrent map.
 */
package ru.pelraro.util.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackgroundServiceBinder extends Binder {

	private final Service service;
	private final Map intentListeners = new ConcurrentHashMap();

	public BackgroundServiceBinder(Service service) {
		this.service = service;
	}

	public void startIntent(Intent intent, IntentCompleteListener listener) {
		intentListeners.put(intent, listener);
		service.onStartCommand(intent, 0, -1);
	}

	void notifyIntentComplete(Intent intent) {
		// Removing the entry makes each listener fire at most once; intents started another way
		// have no entry and are ignored.
		IntentCompleteListener listener = (IntentCompleteListener) intentListeners.remove(intent);
		if (listener != null) {
			listener.onComplete();
		}
	}
}
