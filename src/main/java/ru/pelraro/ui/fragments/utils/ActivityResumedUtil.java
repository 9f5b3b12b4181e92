/*
 * Wraps a Runnable in a Request whose perform runs it only while the given activity is resumed, as
 * reported by the application's lifecycle handler; otherwise perform returns null. The initiator
 * holds the activity through a WeakReference. Each created request keeps a strong reference to the
 * activity it read at creation time. setErrorHandler and onErrorReturn only return the request
 * itself.
 */
package ru.pelraro.ui.fragments.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.Request;

public class ActivityResumedUtil {

	public static RequestInitiator create(Activity activity) {
		return new RequestInitiatorImpl(activity);
	}

	public interface RequestInitiator {
		Request createRequest(Runnable runnable);
	}

	private static class RequestInitiatorImpl implements RequestInitiator {
		private final WeakReference activityRef;
		private final ActivityLifecycleHandler lifecycleHandler;

		public RequestInitiatorImpl(Activity activity) {
			activityRef = new WeakReference(activity);
			// The lifecycle handler is resolved once from the application. The cast requires the
			// application to be a MailApplication.
			lifecycleHandler = resolveLifecycleHandler(activity);
		}

		private ActivityLifecycleHandler resolveLifecycleHandler(Activity activity) {
			return ((MailApplication) activity.getApplication()).getLifecycleHandler();
		}

		@Override
		public Request createRequest(final Runnable runnable) {
			// The weak reference is read now. If the activity was already collected, the request
			// receives null.
			return new RequestImpl<Void>(lifecycleHandler, (Activity) activityRef.get()) {
				@Override
				protected Void execute() {
					runnable.run();
					return null;
				}
			};
		}
	}

	private static abstract class RequestImpl<T> implements Request<T> {
		private final ActivityLifecycleHandler lifecycleHandler;
		private final Activity activity;

		public RequestImpl(ActivityLifecycleHandler lifecycleHandler, Activity activity) {
			this.lifecycleHandler = lifecycleHandler;
			this.activity = activity;
		}

		@Override
		public Request setErrorHandler(Handler handler) {
			return this;
		}

		@Override
		public Request onErrorReturn(Object obj) {
			return this;
		}

		@Override
		public T perform() {
			// perform returns null both when the activity is not resumed and, for requests from
			// createRequest, after running, because execute returns null.
			return lifecycleHandler.isActivityResumed(activity) ? execute() : null;
		}

		protected abstract T execute();
	}
}
