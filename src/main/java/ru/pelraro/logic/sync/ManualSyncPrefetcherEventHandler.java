/*
 * Forwards a manual sync to the prefetcher only when the mailbox context has a profile; otherwise
 * it logs the account name and does nothing.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Log;

public class ManualSyncPrefetcherEventHandler extends PrefetcherEventHandler {
	private static final Log log = Log.getLog("ManualSyncPrefetcherEventHandler");

	public ManualSyncPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		// The context itself gets no null check, so a null context throws NullPointerException
		// here.
		if (mailboxContext.getProfile() != null) {
			log.d("onManuallySync " + "manual sync,  account =" + getAccount().name);
			getPrefetcher().onManualSync(mailboxContext);
		} else {
			log.d("onManuallySync: " + "not fount profile " + getAccount().name);
		}
	}
}
