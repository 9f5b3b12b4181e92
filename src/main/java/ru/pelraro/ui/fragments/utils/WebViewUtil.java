/*
 * Wraps a Callable in a Request built on BaseRequestImpl, with the context read from a weak
 * reference when the request is created. Any Throwable from the callable is reported to analytics
 * as a web view inflate error. It is then rethrown wrapped in a RuntimeException, so callers
 * receive a single exception type.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.utils.safeutils.BaseRequestImpl;
import ru.pelraro.utils.safeutils.Request;

public class WebViewUtil {

	public static RequestInitiator create(Context context) {
		return new RequestInitiatorImpl(context);
	}

	public static interface RequestInitiator {
		Request createRequest(Callable callable);
	}

	private static class RequestInitiatorImpl implements RequestInitiator {
		private final WeakReference contextRef;

		public RequestInitiatorImpl(Context context) {
			// Held weakly; the initiator does not keep the context reachable.
			contextRef = new WeakReference(context);
		}

		@Override
		public Request createRequest(final Callable callable) {
			// The context is read from the weak reference now and may be null if it was already
			// collected.
			return new BaseRequestImpl<Object, Context>((Context) contextRef.get()) {
				@Override
				protected Object execute(Context context) {
					try {
						return callable.call();
					} catch (Throwable throwable) {
						MailAppDependencies.analytics(context).webViewInflateError();
						// The original throwable is kept as the cause.
						throw new RuntimeException("Failed to perform action", throwable);
					}
				}
			};
		}
	}
}
