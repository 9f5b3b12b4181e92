/*
 * On logout, tells the prefetcher first and then removes it from the PrefetcherManager for this
 * account.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.utils.Locator;

public class LogoutPrefetcherEventHandler extends PrefetcherEventHandler {
	public LogoutPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	private void removePrefetcher() {
		// The manager is located through the application context of the prefetcher's data manager,
		// and removal is keyed by this handler's account.
		PrefetcherManager prefetcherManager = Locator.from(getPrefetcher().getDataManager()
				.getApplicationContext()).locate(PrefetcherManager.class);
		prefetcherManager.removePrefetcher(getAccount());
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		getPrefetcher().onLogout(mailboxContext);
		removePrefetcher();
	}
}
