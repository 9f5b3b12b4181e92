/*
 * Prefetcher event handler that, for a non-null mailbox context, tells the prefetcher a thread was
 * opened, using the thread id the base class supplies; a null context is ignored.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class ThreadPrefetchEventHandler extends PrefetcherEventHandler {

	public ThreadPrefetchEventHandler(Account account, Prefetcher prefetcher, Bundle params) {
		super(account, prefetcher, params);
	}

	@Override
	void handleEvent(MailboxContext context) {
		if (context != null) {
			getPrefetcher().onThreadOpened(context, getThreadId());
		}
	}
}
