/*
 * Runs work at once or after the common data manager reports successful initialization, depending
 * on waitForInit and the manager's current state. The WorkHandler gives the immediate result, a
 * placeholder returned while deferred, and the callback to run later.
 */
package ru.pelraro.util.background;

import android.content.Context;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SafeInitWorkDelegate {

	private final boolean waitForInit;

	public SafeInitWorkDelegate(boolean waitForInit) {
		this.waitForInit = waitForInit;
	}

	public <R> R execute(Context context, final WorkHandler<R> handler) {
		if (!waitForInit) {
			return handler.runImmediately();
		}

		CommonDataManager dataManager = CommonDataManager.from(context);
		if (dataManager.isInitialized()) {
			return handler.runImmediately();
		}

		dataManager.addSuccessObserver(new SuccessObserver<Object>() {

			@Override
			public void onDone(Object result) {
				handler.onInitialized();
			}
		});
		// The placeholder goes back to the caller now; the real work runs only when the success
		// observer fires.
		return handler.getDeferredResult();
	}

	public interface WorkHandler<R> {
		R runImmediately();

		R getDeferredResult();

		void onInitialized();
	}
}
