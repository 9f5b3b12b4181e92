/*
 * Handles new-mail push events: it rebuilds a NewMailPush from the push fields saved in the extras
 * and passes it to the prefetcher's onPush.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.os.Bundle;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.util.push.PushMessage;

public class PushPrefetcherEventHandler extends PrefetcherEventHandler {

	public PushPrefetcherEventHandler(Account account, Prefetcher prefetcher, Bundle extras) {
		super(account, prefetcher, extras);
	}

	private NewMailPush buildNewMailPush() {
		NewMailPush push = new NewMailPush();
		// Missing keys come back as null strings, and a missing folder id comes back as 0.
		push.setProfileId(getExtras().getString("EXTRA_KEY_PROFILE_ID"));
		push.setSender(getExtras().getString("EXTRA_KEY_SENDER"));
		push.setMessageId(getExtras().getString("EXTRA_KEY_MESSAGE_ID"));
		push.setFolderId(getExtras().getLong("EXTRA_KEY_FOLDER_ID"));
		return push;
	}
	
	public static void putPushExtras(Bundle extras, PushMessage pushMessage) {
		// The push must be a NewMailPush; any other PushMessage fails this cast.
		NewMailPush push = (NewMailPush) pushMessage;
		extras.putInt("EXTRA_KEY_EVENT_ID", push.getEventId());
		extras.putString("EXTRA_KEY_PROFILE_ID", push.getProfileId());
		extras.putString("EXTRA_KEY_SENDER", push.getSender());
		extras.putString("EXTRA_KEY_MESSAGE_ID", push.getMessageId());
		// Uses the same folder id key as PrefetcherEventHandler.putFolderId, so getFolderId also
		// returns this value.
		extras.putLong("EXTRA_KEY_FOLDER_ID", push.getFolderId());
	}

	@Override
	void handleEvent(MailboxContext mailboxContext) {
		getPrefetcher().onPush(mailboxContext, buildNewMailPush());
	}

}
