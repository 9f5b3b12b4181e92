/*
 * Shared core for connection-quality managers: it holds the current ConnectionQuality, which
 * starts as UNKNOWN, and a set of listeners told about changes. Subclasses call setCurrentQuality,
 * which notifies only on an actual change, and reset, which returns to UNKNOWN silently. Each
 * notification runs on the main thread, directly when already there and otherwise posted through a
 * main-looper Handler. NetworkStateChangeReceiver turns connectivity broadcasts into a
 * NetworkStateChangeListener callback carrying the provider's current NetworkInfo.
 */
package ru.pelraro.util.connection_class;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public abstract class MailRuConnectionClassManager implements ConnectionClassManager {

	private final Context context;
	private final NetworkInfoProvider networkInfoProvider;
	private final Handler handler;
	/**
	 * Raw type, but only ConnectionQuality values are ever stored, so the cast in
	 * getCurrentConnectionClass holds.
	 */
	private AtomicReference currentQuality;
	/**
	 * Copy-on-write, so notification can iterate while listeners register or unregister; as a set,
	 * it holds each listener at most once.
	 */
	private final Set<ConnectionClassChangeListener> listeners;

	public interface NetworkStateChangeListener {
		void onNetworkStateChanged(NetworkInfo networkInfo);
	}

	protected MailRuConnectionClassManager(@NonNull Context context, @NonNull NetworkInfoProvider networkInfoProvider) {
		this.context = context;
		this.networkInfoProvider = networkInfoProvider;
		handler = new Handler(Looper.getMainLooper());
		currentQuality = new AtomicReference<>(ConnectionQuality.UNKNOWN);
		listeners = new CopyOnWriteArraySet<>();
	}

	private void notifyListeners(final ConnectionQuality quality) {
		for (ConnectionClassChangeListener listener : listeners) {
			notifyConnectionChangedInternal(listener, quality);
		}
	}

	protected Context getContext() {
		return context;
	}

	protected NetworkInfo getNetworkInfo() {
		return networkInfoProvider.get();
	}

	NetworkInfoProvider getNetworkInfoProvider() {
		return networkInfoProvider;
	}

	@NonNull
	public ConnectionQuality getCurrentConnectionClass() {
		return (ConnectionQuality) currentQuality.get();
	}


	/**
	 * Reports true whether or not startConnectionListening was called.
	 */
	@Override
	public boolean isConnectionListeningStarted() {
		return true;
	}

	/**
	 * A posted callback runs later, so by the time it runs the listener may receive a value that
	 * has already been replaced.
	 */
	protected void notifyConnectionChangedInternal(final ConnectionClassChangeListener listener, final ConnectionQuality connectionQuality) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				listener.onConnectionClassChanged(connectionQuality);
			}
		};
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	/**
	 * A newly added listener immediately receives the current quality; registering the same
	 * listener again does nothing.
	 */
	public void register(ConnectionClassChangeListener listener) {
		if (listeners.add(listener)) {
			notifyConnectionChangedInternal(listener, getCurrentConnectionClass());
		}
	}

	public void reset() {
		currentQuality.set(ConnectionQuality.UNKNOWN);
	}

	/**
	 * Listeners hear only transitions, so setting the same value twice notifies once.
	 */
	protected void setCurrentQuality(ConnectionQuality quality) {
		ConnectionQuality previousQuality = getCurrentConnectionClass();
		currentQuality.set(quality);
		if (previousQuality != quality) {
			notifyListeners(quality);
		}
	}

	public void unregister(ConnectionClassChangeListener listener) {
		listeners.remove(listener);
	}

	public class NetworkStateChangeReceiver extends BroadcastReceiver {

		private final NetworkStateChangeListener stateListener;

		public NetworkStateChangeReceiver(NetworkStateChangeListener stateListener) {
			this.stateListener = stateListener;
		}

		/**
		 * The intent's contents are ignored; the state always comes from the NetworkInfoProvider
		 * at the moment of receipt.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo networkInfo = getNetworkInfo();
			stateListener.onNetworkStateChanged(networkInfo);
		}
	}
}
