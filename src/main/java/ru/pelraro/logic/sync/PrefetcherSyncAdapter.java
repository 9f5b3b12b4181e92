/*
 * Receives sync requests that stand for prefetch events and forwards each one to the matching
 * event handler. onPerformSync only posts a task to a Handler; that task decodes the event type
 * from the extras and calls processEvent. processEvent checks that the account is authorized and
 * finds its stored profile. It then builds a mailbox context on the current folder and lets the
 * event's handler run against the account's prefetcher.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;

import java.util.Collection;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.PrefetcherManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

class PrefetcherSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final Log log = Log.getLog("PrefetcherSyncAdapter");

    private PrefetcherManager prefetcherManager;
    private final DataManager dataManager;

    private final Handler handler;

    public PrefetcherSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        log.d("PrefetcherSyncAdapter");
        dataManager = CommonDataManager.from(context);
        // new Handler() binds to the Looper of the thread that constructs the adapter, so posted
        // events run on that thread, and that thread must have a Looper.
        handler = new Handler();
    }

    static void dispatchEvent(PrefetcherSyncAdapter adapter, Account account, Bundle bundle, PrefetcherStateListener.PrefetcherEvent event) {
        adapter.processEvent(account, bundle, event);
    }

    /**
     * Linear scan of the known accounts; returns the first profile whose login equals the given
     * one, or null when none matches.
     */
    public static MailboxProfile findProfileByLogin(String login, DataManager dataManager) {
        Collection<MailboxProfile> accounts = dataManager.getAccounts();
        for (MailboxProfile profile : accounts) {
            if (profile.getLogin().equals(login)) {
                return profile;
            }
        }
        return null;
    }

    private PrefetcherManager getPrefetcherManager() {
        // Located on first use and then cached. It is reached through processEvent, which in this
        // class runs inside the posted task.
        if (prefetcherManager == null) {
            prefetcherManager = Locator.from(getContext().getApplicationContext()).locate(PrefetcherManager.class);
        }
        return prefetcherManager;
    }

    private void processEvent(final Account account, Bundle bundle, PrefetcherStateListener.PrefetcherEvent event) {
        log.d("event=" + event + " account =" + account.name);
        // Unauthorized accounts and accounts with no stored profile are dropped without any
        // handling.
        if (!BaseMailboxContext.isAuthorized(getContext(), account.name)) {
            return;
        }
        MailboxProfile profile = findProfileByLogin(account.name, dataManager);
        if (profile == null) {
            return;
        }
        BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        mailboxContext.setFolder(dataManager.getFoldersManager().getCurrentFolderId());
        PrefetcherEventHandler eventHandler = event.getEventHandler(getPrefetcherManager().getPrefetcher(account), account, bundle);
        eventHandler.handleEvent(mailboxContext);
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Returns right after posting, so the sync framework treats the sync as finished before
        // the event is handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing event type defaults to MANUAL_SYNC. When fromInt returns null, the
                // event is skipped.
                PrefetcherStateListener.PrefetcherEvent event = PrefetcherStateListener.PrefetcherEvent.fromInt(extras.getInt("EXTRA_EVENT_TYPE_KEY", PrefetcherStateListener.PrefetcherEvent.MANUAL_SYNC.getValue()));
                if (event != null) {
                    dispatchEvent(PrefetcherSyncAdapter.this, account, extras, event);
                }
            }
        });
    }

}
