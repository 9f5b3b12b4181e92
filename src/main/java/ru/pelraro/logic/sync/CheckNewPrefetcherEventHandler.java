/*
 * Turns a check-new event into a pull-to-refresh: it sets the handler's folder id on the mailbox
 * context, then calls the prefetcher.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class CheckNewPrefetcherEventHandler extends PrefetcherEventHandler {
	public CheckNewPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		// The context must be a BaseMailboxContext or the cast throws ClassCastException; a null
		// context skips both steps.
		if (mailboxContext != null) {
			((BaseMailboxContext) mailboxContext).setFolder(getFolderId());
			getPrefetcher().onPullToRefresh(mailboxContext);
		}
	}
}
