/*
 * Passes a connection-quality reading to the prefetcher: putConnectionQuality stores it in the
 * extras bundle as a string, and handleEvent reads it back and calls updateConnectionQuality,
 * ignoring the mailbox context.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.log.Log;

public class ConnectionQualityPrefetcherEventHandler extends PrefetcherEventHandler {
	private static final Log log = Log.getLog("ConnectionQualityPrefetcherEventHandler");

	public ConnectionQualityPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	private ConnectionQuality getConnectionQuality() {
		// Enum valueOf needs the exact constant name: a missing key gives null and a
		// NullPointerException, and an unknown name gives an IllegalArgumentException.
		return ConnectionQuality.valueOf(getExtras().getString("EXTRA_CONNECTION_QUALITY"));
	}

	public static void putConnectionQuality(Bundle bundle, ConnectionQuality connectionQuality) {
		bundle.putString("EXTRA_CONNECTION_QUALITY", connectionQuality.toString());
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		ConnectionQuality connectionQuality = getConnectionQuality();
		getPrefetcher().updateConnectionQuality(connectionQuality);
	}
}
