/*
 * Base for web-view URL handlers: keeps the constructor's receiver for subclasses to cast and
 * call, and matches URLs against each subclass's prefix list.
 */
package ru.pelraro.ui.webview.handler;

import java.util.List;

import ru.pelraro.ui.webview.UrlHandler;

public abstract class BaseUrlHandler<T> implements UrlHandler {

	private final Object receiver;

	public BaseUrlHandler(Object receiver) {
		this.receiver = receiver;
	}

	protected Object getReceiver() {
		return receiver;
	}

	@Override
	public final boolean canHandleUrl(String url) {
		// Case-sensitive prefix test where the first match wins; an empty prefix list matches
		// nothing.
		for (String prefix : (List<String>) getPrefixes()) {
			if (url.startsWith(prefix)) {
				return true;
			}
		}

		return false;
	}

	protected abstract List getPrefixes();
}
