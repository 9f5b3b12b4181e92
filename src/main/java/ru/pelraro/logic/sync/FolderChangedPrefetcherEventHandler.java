/*
 * Reports a folder change to the prefetcher by passing the mailbox context and the handler's
 * folder id to onFolderChanged; a null context means no call.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public class FolderChangedPrefetcherEventHandler extends PrefetcherEventHandler {

	public FolderChangedPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		if (mailboxContext != null) {
			getPrefetcher().onFolderChanged(mailboxContext, getFolderId());
		}
	}
}
