/*
 * Hands out a wake lock per call: a real partial PowerManager lock when enabled and the power
 * service is available, otherwise a stub that does nothing. Callers acquire and release through
 * the WakeLock interface without checking which kind they got.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockDelegate {

	private final boolean useSystemWakeLock;
	private final String tag;

	public WakeLockDelegate(boolean useSystemWakeLock, String tag) {
		this.useSystemWakeLock = useSystemWakeLock;
		// For a tag of "Sync" the lock tag becomes "Sync_wake_lock_tag".
		this.tag = tag + "_wake_lock_tag";
	}

	public WakeLock createWakeLock(Context context) {
		if (useSystemWakeLock) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (powerManager != null) {
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
				return new RealWakeLock(wakeLock);
			}
		}
		return new StubWakeLock();
	}

	public interface WakeLock {
		void acquire();

		void release();
	}

	public static class RealWakeLock implements WakeLock {

		public final PowerManager.WakeLock wakeLock;

		public RealWakeLock(PowerManager.WakeLock wakeLock) {
			this.wakeLock = wakeLock;
		}

		@Override
		public void acquire() {
			// Locking on the wake lock keeps acquire from interleaving with the check-then-release
			// below.
			synchronized (wakeLock) {
				wakeLock.acquire();
			}
		}

		@Override
		protected void finalize() throws Throwable {
			// Releases the lock if it is still held when the wrapper is collected.
			releaseIfHeld();
			super.finalize();
		}

		@Override
		public void release() {
			releaseIfHeld();
		}

		private void releaseIfHeld() {
			synchronized (wakeLock) {
				// Releasing a lock that is not held throws, so the isHeld check makes release safe
				// to call twice.
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
		}

	}

	public static class StubWakeLock implements WakeLock {

		@Override
		public void acquire() {

		}

		@Override
		public void release() {

		}
	}
}
