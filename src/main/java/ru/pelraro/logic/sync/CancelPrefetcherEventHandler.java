/*
 * Forwards a cancel event to the prefetcher's onCancel with the given mailbox context, passing it
 * on even when null because no null check is made.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class CancelPrefetcherEventHandler extends PrefetcherEventHandler {
	public CancelPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		getPrefetcher().onCancel(mailboxContext);
	}
}
