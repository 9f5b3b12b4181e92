/*
 * Tells the prefetcher that a mail was opened: putMailId stores the mail id in the extras under
 * the key that handleEvent reads, and handleEvent then calls onMailOpened with the context and
 * that id.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Log;

public class EmailBodyLoadedPushPrefetcherEventHandler extends PrefetcherEventHandler {
	private static final Log log = Log.getLog("EmailBodyLoadedPushPrefetcherEventHandler");

	public EmailBodyLoadedPushPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	public static void putMailId(Bundle bundle, String mailId) {
		bundle.putString("EXTRA_KEY_MAIL_ID", mailId);
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		if (mailboxContext != null) {
			// Gives null if putMailId was never called on these extras; a null context skips the
			// call altogether.
			String mailId = getExtras().getString("EXTRA_KEY_MAIL_ID");
			getPrefetcher().onMailOpened(mailboxContext, mailId);
		}
	}
}
