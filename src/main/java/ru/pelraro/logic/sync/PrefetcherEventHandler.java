/*
 * Base for handlers that turn a prefetch event into a call on the prefetcher. The event is
 * described by an account, a prefetcher and a Bundle of extras. The static put methods write
 * folder and thread ids under the same keys the getters read back. Subclasses implement
 * handleEvent to act on a mailbox context.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;

public abstract class PrefetcherEventHandler {
	
	public static void putFolderId(Bundle extras, long folderId) {
		extras.putLong("EXTRA_KEY_FOLDER_ID", folderId);
	}

	public static void putThreadId(Bundle extras, String threadId) {
		extras.putString("extra_key_thread_id", threadId);
	}
	
	abstract void handleEvent(MailboxContext mailboxContext);

	private Prefetcher prefetcher;
	private Bundle extras;
	Account account;

	/**
	 * All three arguments are required; a null one throws IllegalArgumentException before any
	 * field is set.
	 */
	PrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		if (prefetcher == null) {
			throw new IllegalArgumentException("prefetcher == null");
		}
		if (extras == null) {
			throw new IllegalArgumentException("extras == null");
		}
		if (account == null) {
			throw new IllegalArgumentException("account == null");
		}
		this.prefetcher = prefetcher;
		this.extras = extras;
		this.account = account;
	}
	
	protected Account getAccount() {
		return account;
	}

	protected DataManager getDataManager() {
		return getPrefetcher().getDataManager();
	}

	protected Bundle getExtras() {
		return extras;
	}

	protected long getFolderId() {
		// Returns 0 when no folder id was put.
		return getExtras().getLong("EXTRA_KEY_FOLDER_ID");
	}

	protected Prefetcher getPrefetcher() {
		return prefetcher;
	}

	String getThreadId() {
		// Returns null when no thread id was put.
		return getExtras().getString("extra_key_thread_id");
	}
}
