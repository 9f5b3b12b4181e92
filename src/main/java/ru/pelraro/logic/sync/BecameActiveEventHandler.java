/*
 * Handles the prefetcher's became-active event: when a mailbox context is present it calls
 * onBecameActive on the prefetcher, and with a null context nothing happens.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class BecameActiveEventHandler extends PrefetcherEventHandler {
	public BecameActiveEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		if (mailboxContext != null) {
			getPrefetcher().onBecameActive(mailboxContext);
		}
	}
}
