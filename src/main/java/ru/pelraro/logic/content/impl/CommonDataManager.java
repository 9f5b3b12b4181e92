/*
 * Keeps the state that every data request relies on and carries out the DataManager requests that
 * need nothing more than that state. Everything else is declared abstract for the subclass. The
 * constructor builds one mailbox context from the stored login and then the mail cache on top of
 * it. It also builds the original cache, which the entity DAOs write into and which forwards each
 * change to the mail cache. URI changes go from the resource observable to resource observers and
 * then, matched by content type, to content observers. Most requests wrap a command and run it on
 * the request arbiter. They either return its future or call a listener on the main thread. The
 * current account is only settled after initialize has loaded the accounts into the cache; that
 * step also releases the listeners waiting for it.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.android.gms.common.api.Status;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.arbiter.SynchronousExecutorSelector;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.CurrentAccountUtils;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.MailsListViewConfig;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.DeleteMessageCommand;
import ru.pelraro.data.cmd.database.GetMailsAndThreadRepresentaionsByIds;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsMutedStatusDbCmd;
import ru.pelraro.data.cmd.database.SelectMailboxProfileCommand;
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInMessageCmd;
import ru.pelraro.data.cmd.database.UpdatePaymentMetaInThreadRepresentationCmd;
import ru.pelraro.data.cmd.database.order.UpdateOrderStatusCommand;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.logic.content.UseCaseAccessor;
import ru.pelraro.logic.folders.grouping.EmptyGroupingStrategy;
import ru.pelraro.logic.folders.grouping.GroupingStrategy;
import ru.pelraro.logic.folders.grouping.GroupingStrategyFactory;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.logic.cmd.SendPongCommandGroup;
import ru.pelraro.logic.sync.CheckInstalledPackagesCommand;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.AlreadyFailedObservableFuture;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.webview.UserAgentConfigurator;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider;
import ru.pelraro.data.cmd.imap.ImapActivationStateProviderImpl;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.summarize.SummarizeRepository;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoaderRepository;

import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.NetworkManager;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.AccessError;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommandV3;
import ru.pelraro.util.analytics.AppStartStatisticSendCommand;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;

/**
 * Base of the application's data manager (the program creates {@link DefaultDataManagerImpl} in
 * SetUpDataManager). It holds the state every request rests on: the application, the request
 * arbiter, the current mailbox context, the two-level cache (writer-side original cache mirrored to
 * the UI cache), the resource and content observers and the initialisation state. The requests
 * themselves are declared abstract here and carried out by the subclass.
 */
public abstract class CommonDataManager implements DataManager, ObservableContent,
        StackedActivityLifecycleHandler.AppVisibilityListener {

    private static final Log LOG = Log.getLog("CommonDataManager");
    /**
     * Default-preferences key for the acceptance time in epoch milliseconds. A stored 0, or no
     * value at all, reads back as "never accepted".
     */
    private static final String PREF_PRIVACY_POLICY_ACCEPTANCE_DATE = "privacy_policy_acceptance_date";
    /**
     * Account user-data key whose value is parsed with Boolean.parseBoolean. Any value other than
     * "true" (ignoring case), including no value, counts as not synced.
     */
    private static final String KEY_AGREEMENT_SYNCED = "is_synced_account_acceptance_privacy_agreement";

    /**
     * A command that runs at start-up and tells whether every stored profile is in the system
     * account manager.
     */
    public interface DataManagerInitializationCommand {
        /**
         * onInitialized asks this only when the init command implements this interface. For any
         * other command, allAccountsInAccountManager keeps its default of true.
         */
        boolean getAllAccountsInAccountManager();
    }

    /**
     * Hears of mail items moved by a transaction (folder change, category change) before it is
     * applied.
     */
    public interface MailItemTransactionListener {

        void onTransaction(List<Item> items);

        /**
         * A mail list item (letter, thread or meta thread) taking part in the transaction.
         */
        @SuppressWarnings("rawtypes")
        interface Item extends MailListItem {
        }
    }

    /**
     * Resource observable of the data manager: URIs are turned into content types by the mail URI
     * mapper, then each matching {@link ResourceObserver} is told. Content observers hear of the
     * same changes.
     */
    private class DataResourceObservable extends ResourceObservable {
        /**
         * The superclass call runs first, so resource observers hear of the change before content
         * observers get the same set of types.
         */
        @Override
        public void changedUri(Set<String> types) {
            super.changedUri(types);
            notifyContentObservers(types);
        }

        /**
         * Same order as changedUri: resource observers first, then content observers matched by
         * type.
         */
        @Override
        public void invalidatedUri(Set<String> types) {
            super.invalidatedUri(types);
            notifyContentObservers(types);
        }
    }

    /**
     * Located once from the application's Locator. Every submit and execute path in this class
     * runs its command on this arbiter, and cancelAllRequests cancels its tasks.
     */
    protected final RequestArbiter requestArbiter;
    /**
     * Created lazily by getPrefetcherStateListener under this manager's monitor, then kept for the
     * manager's lifetime.
     */
    private PrefetcherStateListener prefetcherStateListener;
    /**
     * Built in the constructor with the arbiter and this manager, and left protected so the
     * subclass can drive payment status updates through it.
     */
    protected final PaymentsStatusUpdater paymentsStatusUpdater;
    private final Application app;
    /**
     * Written by setUnreadCount per account login, with negative counts stored as 0. It is a
     * concurrent map, so writers on different threads need no lock.
     */
    private final java.util.Map<String, Integer> accountUnreadCounts = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Uses the DataResourceObservable subclass so that each URI change also reaches the registered
     * content observers.
     */
    private final DataResourceObservable resourceObservable = new DataResourceObservable();
    private final MailCache cache;
    /**
     * Sits in front of the mail cache: its CacheHandler hands every stored change on to the mail
     * cache. It is also the cache the DAOs are given in the constructor.
     */
    private final DoubledObjectCache originalCache;
    /**
     * Created with the initial context; getAccessChecker, changeProfile and clearProfile set the
     * context on it again before it is used.
     */
    private final MailboxAccessChecker accessChecker;
    /**
     * Copy-on-write, so notifyContentObservers can iterate while observers register or unregister
     * from other threads without a ConcurrentModificationException.
     */
    private final List<ContentObserver> contentObservers = new CopyOnWriteArrayList<>();
    /**
     * A set, so adding the same listener twice still gives one onContextChanged call per change.
     */
    private final Set<DataManager.ContextChangedListener> contextChangedListeners = new CopyOnWriteArraySet<>();
    /**
     * Filled only while initialisation has not finished; onInitialized runs each queued listener
     * once and then empties the list.
     */
    private final List<Runnable> initializedListeners = new CopyOnWriteArrayList<>();
    private final Set<SuccessObserver> successObservers = new CopyOnWriteArraySet<>();
    private final ImapActivationStateProvider imapActivationStateProvider;
    /**
     * Assigned only in the constructor. The cache and the access checker hold this same object, so
     * account and folder switches change its profile and folder in place rather than replacing it.
     */
    private volatile BaseMailboxContext mailboxContext;
    /**
     * initialized and initializing together keep initialize from starting a second run, both while
     * one is running and after it has finished.
     */
    private volatile boolean initialized;
    private volatile boolean initializing;
    private volatile boolean inForeground;
    /**
     * Stays true until an initialisation command that implements DataManagerInitializationCommand
     * reports otherwise.
     */
    private volatile boolean allAccountsInAccountManager = true;

    /**
     * The steps run in a fixed order. The context must exist before the mail cache that takes it,
     * and the mail cache before the CacheHandler that wraps it. The original cache must exist
     * before it is handed to the DAOs.
     */
    protected CommonDataManager(Application app, String currentLogin) {
        this.app = app;
        // The RequestArbiter must already be registered in the application's Locator when this
        // manager is constructed.
        this.requestArbiter = Locator.from(app).locate(RequestArbiter.class);
        // An account that is gone from the account manager is not current any more.
        this.mailboxContext = new BaseMailboxContext(ru.pelraro.logic.prefetch.PrefetcherStateListener.isAccountExists(app, currentLogin) ? new MailboxProfile(currentLogin) : null);
        // The mapper turns changed URIs into the content-type sets that changedUri and
        // invalidatedUri hand to both kinds of observer.
        resourceObservable.setUriMapper(new MailUriMapper());
        // The cache is given the shared context and the observable, so it can notify observers of
        // what it changes.
        this.cache = new MailCache(mailboxContext, resourceObservable);
        this.originalCache = new DoubledObjectCache(new CacheHandler(cache));
        // The DAOs of the entities the mail cache holds put what they read and write in the original
        // cache, which hands each change on to the mail cache.
        GlobalContentDaoProvider.setObjectCache(app, originalCache, MailBoxFolder.class, MailMessage.class,
                MailboxProfile.class, Filter.class, MailThread.class, MailThreadRepresentation.class, MessageLabel.class,
                ThreadLabel.class);
        // The checker also gets this manager, so its checks can consult the data manager.
        this.accessChecker = new MailboxAccessChecker(app, mailboxContext, this);
        this.imapActivationStateProvider = new ImapActivationStateProviderImpl();
        this.paymentsStatusUpdater = new PaymentsStatusUpdater(app, requestArbiter, this);
    }

    /**
     * Returns whatever instance the context's Locator holds under the CommonDataManager key; the
     * concrete subclass has to be registered under that key.
     */
    public static CommonDataManager from(Context context) {
        return Locator.from(context).locate(CommonDataManager.class);
    }

    /**
     * Login of the account that was current when the app last ran, or null.
     */
    public static String getCurrentAccount(Context context) {
        return CurrentAccountUtils.getCurrentLogin(context);
    }

    public static Date getPrivacyPolicyAcceptanceDate(Context context) {
        // The application context is used, so any Context passed in reads the same default
        // preferences file.
        long time = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getLong(PREF_PRIVACY_POLICY_ACCEPTANCE_DATE, 0L);
        // Example: a stored 1600000000000 gives a Date at that instant, while an absent key gives
        // 0L and therefore null.
        return time == 0L ? null : new Date(time);
    }

    /**
     * Whether the privacy agreement acceptance of this account reached the server (written by
     * acceptPrivacyAgreement, reset by resetPrivacyAgreementSync).
     */
    public static boolean isAgreementSynced(Context context, String login) {
        // Built with the app's account type, so the lookup goes to this app's entry in the account
        // manager.
        Account account = new Account(login, "com.my.mail");
        return Boolean.parseBoolean(Authenticator.getAccountManagerWrapper(context.getApplicationContext())
                .getUserData(account, KEY_AGREEMENT_SYNCED));
    }

    // ---- application, caches, arbiter ----

    @Override
    public Application getApplicationContext() {
        return app;
    }

    @Override
    public MailCache getCache() {
        return cache;
    }

    public DoubledObjectCache getOriginalCache() {
        return originalCache;
    }

    @Override
    public ResourceObservable getResourceObservable() {
        return resourceObservable;
    }

    /**
     * The shared context is set on the checker again before each use, so every check runs against
     * the current profile and folder.
     */
    protected MailboxAccessChecker getAccessChecker() {
        accessChecker.setMailboxContext(mailboxContext);
        return accessChecker;
    }

    @Override
    public ImapActivationStateProvider getImapActivationStateProvider() {
        return imapActivationStateProvider;
    }

    /**
     * A new selector is created on every call; none is cached.
     */
    protected ExecutorSelector getSyncExecutorSelector() {
        return new SynchronousExecutorSelector();
    }

    /**
     * Returns the command's future directly. No listener is attached and nothing is logged, so the
     * caller has to observe the future to learn of a failure.
     */
    public ObservableFuture submitCommand(Command command) {
        return command.execute(requestArbiter);
    }

    /**
     * Runs the command on the arbiter; the listener is called on the main thread once the command
     * ends, whether it succeeded, failed or was cancelled.
     */
    public Cancelable submitRequest(Command command, OnCommandCompleted listener) {
        // The listener runs on the main thread, so it may touch views but should not block.
        return submitRequestOn(command, Schedulers.mainThread(), listener);
    }

    /**
     * Runs the group like submitRequest. When it ends, each member is handed to singleCallback
     * with its own result, in the order the members were added, and then the group goes to the
     * listener.
     */
    public Cancelable executeGroup(final ru.pelraro.mailbox.cmd.SimultaneousCommandGroup group,
                                   final OnCommandCompleted listener,
                                   final ru.pelraro.mailbox.cmd.SingleCommandCallback singleCallback) {
        // The wrapper listener runs on the main thread. It calls singleCallback for each member
        // first and the outer listener last.
        return submitRequest(group, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                java.util.Map<Command<?, ?>, Object> results = group.getResult();
                // When the group produced no result map, for example on failure or cancellation,
                // singleCallback is skipped but the outer listener is still called.
                if (results != null) {
                    for (java.util.Map.Entry<Command<?, ?>, Object> entry : results.entrySet()) {
                        singleCallback.onSingleComplete(entry.getKey(), entry.getValue());
                    }
                }
                listener.onCommandComplete(command);
            }
        });
    }

    /**
     * The command starts running before the observer is attached. The observer is handed to the
     * future, which delivers its callbacks on the given scheduler.
     */
    public Cancelable submitRequestOn(final Command command, Scheduler scheduler, final OnCommandCompleted listener) {
        ObservableFuture future = command.execute(requestArbiter);
        future.observe(scheduler, new ObservableFuture.Observer<Object>() {
            @Override
            public void onDone(Object result) {
                complete();
            }

            @Override
            public void onError(Exception error) {
                // A failure is only logged here. The listener is then called just as for success,
                // so it must read the command's result or state to tell the two apart.
                LOG.e("Command " + command + " failed", error);
                complete();
            }

            @Override
            public void onCancelled() {
                // A cancel through the returned handle still reaches the listener, so cleanup
                // written in the listener also runs after a cancel.
                complete();
            }

            private void complete() {
                // The listener may be null, in which case the command simply runs with nothing
                // called when it ends.
                if (listener != null) {
                    listener.onCommandComplete(command);
                }
            }
        });
        // The future itself serves as the Cancelable handle given back to the caller.
        return future;
    }

    @Override
    public CommandFutureResult executeCommandSync(Command command) {
        // Nothing blocks here: the future and the command are wrapped together, and whoever holds
        // the result decides whether to wait.
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    /**
     * The observer hears once, when the initialisation has finished (callers ask isInitialized first).
     */
    @Override
    public void addSuccessObserver(SuccessObserver observer) {
        // The observer is kept in a set, so registering it twice gives one call. onInitialized
        // calls each observer once and then clears the set, so an observer added after that point
        // is never called.
        successObservers.add(observer);
    }

    // ---- observers ----

    @Override
    public void registerObserver(ResourceObserver resourceObserver) {
        resourceObservable.registerObserver(resourceObserver);
    }

    @Override
    public void unregisterObserver(ResourceObserver resourceObserver) {
        resourceObservable.unregisterObserver(resourceObserver);
    }

    @Override
    public void registerMailboxObserver(MailboxProfileResourceObserver resourceObserver) {
        // Mailbox observers are ordinary resource observers registered on the same observable.
        registerObserver(resourceObserver);
    }

    @Override
    public void unregisterMailboxObserver(MailboxProfileResourceObserver resourceObserver) {
        unregisterObserver(resourceObserver);
    }

    @Override
    public void registerContentObserver(ContentObserver contentObserver) {
        contentObservers.add(contentObserver);
    }

    @Override
    public void unregisterContentObserver(ContentObserver contentObserver) {
        contentObservers.remove(contentObserver);
    }

    @Override
    public void observe(ContentObserver observer) {
        // observe and release are aliases of the content-observer registration pair.
        registerContentObserver(observer);
    }

    @Override
    public void release(ContentObserver observer) {
        unregisterContentObserver(observer);
    }

    protected void unregisterAll() {
        // The observers are copied first because unregistering changes the observable's collection
        // while the loop walks it.
        for (ResourceObserver observer : new ArrayList<>(resourceObservable.getObservers())) {
            resourceObservable.unregisterObserver(observer);
        }
        // Only observers registered here are dropped. The context-changed, initialisation and
        // success listeners stay registered.
        contentObservers.clear();
    }

    private void notifyContentObservers(Set<String> types) {
        // Copy-on-write iteration sees a snapshot, so an observer registered during a notification
        // waits for the next change.
        for (ContentObserver observer : contentObservers) {
            for (String type : observer.getContentTypes()) {
                if (types.contains(type)) {
                    observer.onContentChanged();
                    // The break makes each observer hear at most once per change. Example: an
                    // observer of types {A, B} and a change of {B, C} gets one onContentChanged
                    // call.
                    break;
                }
            }
        }
    }

    /**
     * Routes through the resource observable, so both resource and content observers hear of the
     * URI.
     */
    public void notifyResourceChanged(Uri uri) {
        resourceObservable.notifyResourceChanged(uri);
    }

    /**
     * notifyChanged and notifyFilterChanged are aliases of notifyResourceChanged.
     */
    public void notifyChanged(Uri uri) {
        notifyResourceChanged(uri);
    }

    public void notifyFilterChanged(Uri uri) {
        notifyResourceChanged(uri);
    }

    /**
     * Reports the notification settings (called when the app comes to the foreground). The
     * filter queries wait for their commands, so the report runs off the calling thread.
     */
    public void sendNotificationAnalytics() {
        // The analytics manager is located on the calling thread, and only the report itself moves
        // to a new thread named NotificationAnalytics. Each call starts a fresh thread.
        final NotificationAnalyticsManager manager = Locator.from(getApplicationContext()).locate(NotificationAnalyticsManager.class);
        new Thread(() -> manager.onSettingsChanged(requestArbiter), "NotificationAnalytics").start();
    }

    /**
     * Asks the prefetcher to load the given messages (the snippets on screen). The listener is
     * created on first use and kept for the manager's lifetime.
     */
    public synchronized void prefetchSnippets(List<String> snippetsIds) {
        // Synchronized on the manager, like the other prefetcher calls, so lazy creation and event
        // delivery do not interleave.
        getPrefetcherStateListener().sendSnippetsPrefetch(snippetsIds);
    }

    /** Tells the prefetcher that new mail was checked in that folder (event CHECK_NEW). */
    public synchronized void checkNewForFolder(long folderId) {
        getPrefetcherStateListener().onCheckNew(folderId);
    }

    /** Tells the prefetcher that the thread's letters were loaded (event THREAD_LOADED). */
    public synchronized void sendThreadLoaded(String threadId) {
        getPrefetcherStateListener().sendThreadLoaded(threadId);
    }

    /**
     * Synchronized on the same monitor as its callers; Java monitors are reentrant, so the nested
     * lock is taken again without blocking.
     */
    private synchronized PrefetcherStateListener getPrefetcherStateListener() {
        if (prefetcherStateListener == null) {
            prefetcherStateListener = new PrefetcherStateListener(this);
        }
        return prefetcherStateListener;
    }

    public void postResourceInvalidated(final Uri uri) {
        // The notification is posted to the main looper even when called on the main thread, so
        // observers hear of it only after the current main-thread task ends.
        new Handler(Looper.getMainLooper()).post(() -> resourceObservable.notifyResourceInvalidated(uri));
    }

    // ---- mailbox context and accounts ----

    @Override
    public MailboxContext getMailboxContext() {
        // Both getters return the one shared context, whose profile can be null when no account is
        // signed in.
        return mailboxContext;
    }

    @Override
    public MailboxContext getDefaultMailboxContext() {
        return mailboxContext;
    }

    @Override
    public MailboxContext getMailboxContextByLogin(String login) {
        // A context whose profile is null skips the shortcut and falls through to the cache
        // lookup.
        MailboxProfile current = mailboxContext.getProfile();
        if (current != null && current.getLogin().equals(login)) {
            return mailboxContext;
        }
        MailboxProfile profile = getAccount(login);
        // A login other than the current one gets a fresh BaseMailboxContext on each call. Folder
        // changes made on it do not reach the shared context or its listeners. An unknown or null
        // login gives null.
        return profile == null ? null : new BaseMailboxContext(profile);
    }

    protected MailboxContext getMailboxContextForLogin(String login) {
        return getMailboxContextByLogin(login);
    }

    /**
     * The mailbox of this login, or the access error that stops using it: an unknown login cannot
     * be resolved, and an account signed out on this device needs authorization again.
     */
    @Override
    public ru.pelraro.kit.result.tools.Result<MailboxContext, AccessError> getMailboxResult(String login) {
        // The checks run in order: first the account must be in the cache, then it must pass
        // isProfileAuthorized. Only then is a context built.
        MailboxProfile profile = getAccount(login);
        if (profile == null) {
            // The CannotResolveFolder error is given a null argument here.
            return new ru.pelraro.kit.result.tools.Result.Failure<>(new AccessError.CannotResolveFolder(null), null);
        }
        if (!isProfileAuthorized(profile)) {
            return new ru.pelraro.kit.result.tools.Result.Failure<>(new AccessError.AuthAccessDenied(profile), null);
        }
        return new ru.pelraro.kit.result.tools.Result.Success<>(getMailboxContextByLogin(login));
    }

    @Override
    public MailboxProfile getAccount(String login) {
        // A null login is answered without touching the cache.
        if (login == null) {
            return null;
        }
        return cache.getAccountCache().get(login);
    }

    @Override
    public List<MailboxProfile> getAccounts() {
        // A copy of the cached profiles is returned, so callers may change the list without
        // affecting the account cache.
        return new ArrayList<>(cache.getAccountCache().getAll());
    }

    @Override
    public Set getAccountNames() {
        // A LinkedHashSet keeps the order of getAccounts and drops repeated logins.
        Set<String> names = new LinkedHashSet<>();
        for (MailboxProfile profile : getAccounts()) {
            names.add(profile.getLogin());
        }
        return names;
    }

    /** The active account is a child's box: its callers leave out spam marks and filters and show the child trash. */
    @Override
    public boolean hasAccounts() {
        // With no active login, getParentalMode(null) gives OFF, so the answer is false.
        return getActiveParentalMode() == ParentalMode.CHILD;
    }

    /**
     * Requests a sync of the given content authority for every signed-in account (settings screens
     * call it after a contacts option changes).
     */
    public void requestSync(String authority) {
        // Every cached account gets its own request with a new, empty extras Bundle, under the
        // app's account type.
        for (MailboxProfile profile : getAccounts()) {
            requestSync(new Account(profile.getLogin(), "com.my.mail"), authority, new Bundle());
        }
    }

    @Override
    public String getActiveLogin() {
        // Returns null while no account is current, for example before initialisation has finished
        // or after the last logout.
        MailboxProfile profile = mailboxContext.getProfile();
        return profile == null ? null : profile.getLogin();
    }

    @Override
    public boolean isProfileActive(String login) {
        // A null argument is never active, even when there is no active login either.
        return login != null && login.equals(getActiveLogin());
    }

    @Override
    public void setAccount(MailboxProfile profile) {
        // A null profile clears the current account; any other profile becomes current.
        if (profile == null) {
            clearProfile();
        } else {
            changeProfile(profile);
        }
    }

    /**
     * Makes profile the current account: the context (the one the caches hold too) takes it with its
     * folder back to 0, the login is stored as current and the context listeners are told.
     */
    protected void changeProfile(MailboxProfile newProfile) {
        // The profile is set on the shared context before the listeners are told, so
        // onContextChanged already sees the new account.
        LOG.d("Changing profile to " + newProfile.getLogin());
        mailboxContext.setProfile(newProfile);
        accessChecker.setMailboxContext(mailboxContext);
        // Storing the login as current lets the next start, through getCurrentAccount, pick this
        // account again.
        CurrentAccountUtils.setCurrentLogin(app, newProfile.getLogin());
        notifyContextChanged();
        // The launcher's default shortcuts (write, write to myself, photo) follow the signed-in state.
        submitCommand(new ru.pelraro.logic.sync.UpdateMailToMyselfShortcut(app));
    }

    /**
     * No account left (none yet, or the last one signed out): the context is emptied, with no folder
     * load for it. The screens that read the context's profile close through the logout flow, so
     * they are not told of an empty context.
     */
    private void clearProfile() {
        // The shared context is emptied in place, the checker re-pointed, the stored login cleared
        // and the shortcuts refreshed. Unlike changeProfile, this does not notify context
        // listeners.
        LOG.d("Changing profile to null");
        mailboxContext.setProfile(null);
        accessChecker.setMailboxContext(mailboxContext);
        CurrentAccountUtils.clearCurrentAccount(app);
        submitCommand(new ru.pelraro.logic.sync.UpdateMailToMyselfShortcut(app));
    }

    /**
     * Called when a profile was stored or updated: the cache takes it, and a newly added account
     * (or the first profile, when none is current) becomes current.
     */
    public void onProfileChanged(MailboxProfile profile, boolean isNewAccount) {
        // The cache is updated before any switch, so changeProfile and the getAccount calls it
        // triggers already see the new data.
        cache.getAccountCache().put(profile.getLogin(), profile);
        // Example: when bob's profile is updated while alice is current and bob is not new, only
        // the cache changes. When bob is new, or no account is current, or bob is already current,
        // changeProfile runs.
        if (isNewAccount || mailboxContext.getProfile() == null || profile.getLogin().equals(getActiveLogin())) {
            changeProfile(profile);
        }
    }

    /**
     * Per-account cleanup when the account logs out: its folder logins are dropped.
     */
    protected void onLogout(MailboxContext context) {
        // The given context is always reset. The shared context is reset as well only when the
        // given one belongs to the active login, so a logout of another account leaves the current
        // one alone.
        context.reset();
        if (context.getProfile() != null && context.getProfile().getLogin().equals(getActiveLogin())) {
            mailboxContext.reset();
        }
    }

    @Override
    public void addContextChangedListener(DataManager.ContextChangedListener listener) {
        // Listeners are held until removed; each one gets the shared context on every account or
        // folder change.
        contextChangedListeners.add(listener);
    }

    @Override
    public void removeContextChangedListener(DataManager.ContextChangedListener listener) {
        contextChangedListeners.remove(listener);
    }

    public long getCurrentFolderId() {
        return mailboxContext.getFolderId();
    }

    public void setFolderId(long folderId) {
        // The folder is changed in place on the shared context, then the prefetcher is told, then
        // the listeners are notified, in that order.
        mailboxContext.setFolder(folderId);
        // The prefetcher starts on the folder now shown (virtual folders are skipped there).
        getPrefetcherStateListener().sendFolderChanged(mailboxContext);
        // The mail list reloads on a context change, the folder's as the account's.
        notifyContextChanged();
    }

    private void notifyContextChanged() {
        // Listeners are called on the thread that changed the context; setFolderId and
        // changeProfile do not switch threads.
        for (DataManager.ContextChangedListener listener : contextChangedListeners) {
            listener.onContextChanged(mailboxContext);
        }
    }

    /**
     * After a folder load, a current folder that no longer exists falls back to the inbox (0).
     */
    protected void validateFolderId() {
        long folderId = getCurrentFolderId();
        // Only ids above 0 are checked. Example: with current folder 42 missing from the folder
        // cache, the context moves to 0 and listeners hear of the change. With folder 0 or a
        // negative id, nothing happens.
        if (folderId > 0 && cache.getFoldersCache().getForCurrentAccount(folderId) == null) {
            setFolderId(0L);
        }
    }

    protected void onThreadLoaded(String threadId) {
        // Only the letters URI of the active login is notified.
        resourceObservable.notifyResourceChanged(MailMessage.getContentUri(getActiveLogin()));
    }

    /** The letters whose sending outdated (state OUTDATED), newest first. */
    @SuppressWarnings("unchecked")
    public ObservableFuture<List<ru.pelraro.data.entities.SendMessagePersistParamsImpl>> getOutdatedSendingMails() {
        Command command = new ru.pelraro.logic.cmd.sendmessage.SelectOutdatedSendingMessagesForNotification(app);
        // The arbiter's raw future is mapped so that callers get the list out of the database
        // response instead of the response object.
        return ((ObservableFuture<Object>) command.execute(requestArbiter))
                .map(response -> (List<ru.pelraro.data.entities.SendMessagePersistParamsImpl>)
                        ((AsyncDbHandler.CommonResponse) response).getList());
    }

    /**
     * The lists of the current account re-read their items (called when a change of the
     * ad-free subscription alters what the current folder's list shows).
     */
    public void refreshAfterFolderChange() {
        // Without an active login nothing is notified.
        String login = getActiveLogin();
        if (login != null) {
            // Both URIs are notified because a list may show single letters or thread
            // representations.
            resourceObservable.notifyResourceChanged(MailMessage.getContentUri(login));
            resourceObservable.notifyResourceChanged(ru.pelraro.data.entities.MailThreadRepresentation.getContentUri(login));
        }
    }

    /**
     * The threads setting of the account changed from the server: its lists switch between
     * threads and single letters, so their letters and thread representations are re-read.
     */
    public void onThreadsStateChanged(String login) {
        // Unlike refreshAfterFolderChange, this notifies the given login, which need not be the
        // active one.
        resourceObservable.notifyResourceChanged(MailMessage.getContentUri(login));
        resourceObservable.notifyResourceChanged(ru.pelraro.data.entities.MailThreadRepresentation.getContentUri(login));
    }

    @Override
    public boolean isFeatureSupported(MailFeature feature, Object... params) {
        // With no account signed in no feature is available, as for an unknown account below.
        return mailboxContext.getProfile() != null && mailboxContext.isFeatureAvailable(feature, params);
    }

    @Override
    public boolean isFeatureSupported(String account, MailFeature feature, Object... params) {
        // An unknown login gives a null context, which makes the answer false.
        MailboxContext context = getMailboxContextByLogin(account);
        return context != null && context.isFeatureAvailable(feature, params);
    }

    // ---- initialisation ----

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs the initialisation command once: the stored profiles are reconciled with the account
     * manager and loaded into the cache; then the current account is chosen and the initialisation
     * listeners are told on the main thread.
     */
    @Override
    public void initialize() {
        // Both flags are volatile, so a call on another thread sees a run already started or
        // finished and returns.
        if (initialized || initializing) {
            return;
        }
        initializing = true;
        // The init command is created before the group so onInitialized can read its answer after
        // the whole group has finished.
        final Command initCommand = createInitializationCommand();
        final Command loadAccounts = new LoadAccountsInMailCacheCmd(app);
        CommandGroup group = new CommandGroup() {
            {
                addCommand(initCommand);
                addCommand(loadAccounts);
            }
        };
        // The completion listener runs on the main thread and calls onInitialized whatever the
        // outcome, so initialisation is marked done even after a failure.
        submitRequest(group, command -> onInitialized(initCommand));
    }

    protected Command createInitializationCommand() {
        // The accounts handed to the command are those in the cache at the moment it is created,
        // which is before LoadAccountsInMailCacheCmd in the same group has run.
        return new RefreshAccounts(app, getAccounts());
    }

    private void onInitialized(Command initCommand) {
        if (initCommand instanceof DataManagerInitializationCommand) {
            allAccountsInAccountManager =
                    ((DataManagerInitializationCommand) initCommand).getAllAccountsInAccountManager();
        }
        // The stored current login is tried first. When that account is gone, the first cached
        // account is used, or null with no accounts, and setAccount then clears the context.
        MailboxProfile current = getAccount(getActiveLogin());
        if (current == null) {
            List<MailboxProfile> accounts = getAccounts();
            current = accounts.isEmpty() ? null : accounts.get(0);
        }
        setAccount(current);
        // initialized is set before the listeners run, so a listener that calls
        // addInitializedListener or initialize sees initialisation as done.
        initialized = true;
        initializing = false;
        for (Runnable listener : initializedListeners) {
            listener.run();
        }
        // The list is cleared after running, so each queued listener runs exactly once.
        initializedListeners.clear();
        for (SuccessObserver observer : successObservers) {
            observer.onDone(null);
        }
        successObservers.clear();
        // Listeners registered on InitializedDataManager are told last, after this manager's own
        // listeners and observers.
        InitializedDataManager.from(app).notifyInitListeners();
    }

    @Override
    public void addInitializedListener(Runnable listener) {
        // Once initialisation has finished, the listener runs at once on the calling thread;
        // before that it waits for onInitialized on the main thread.
        if (initialized) {
            listener.run();
        } else {
            initializedListeners.add(listener);
        }
    }

    @Override
    public boolean isAllAccountsInAccountManager() {
        return allAccountsInAccountManager;
    }

    /**
     * Whether the app has a current account; starts initialisation when it has not run yet.
     */
    public boolean isLoggedIn() {
        // initialize only starts the asynchronous run, so the first call can answer false even
        // though an account exists and becomes current moments later.
        initialize();
        return mailboxContext.getProfile() != null;
    }

    // ---- app visibility ----

    @Override
    public void onForeground(Activity activity) {
        // Each foreground event also tells the prefetcher that the app became active.
        inForeground = true;
        getPrefetcherStateListener().sendBecameActive();
    }

    @Override
    public void onBackground(Activity activity) {
        // Going to the background only clears the flag; the prefetcher is not told.
        inForeground = false;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    // ---- account state ----

    @Override
    public ParentalMode getParentalMode(String login) {
        // A null login means OFF without a call to the account manager.
        if (login == null) {
            return ParentalMode.OFF;
        }
        // The mode is read on every call from the account's stored parental-mode user data, so a
        // change shows up at once.
        return ParentalModeStorageMapper.fromString(Authenticator.getAccountManagerWrapper(app)
                .getUserData(new Account(login, "com.my.mail"), MailboxProfile.ACCOUNT_KEY_PARENTAL_MODE));
    }

    @Override
    public ParentalMode getActiveParentalMode() {
        return getParentalMode(getActiveLogin());
    }

    @Override
    public String getAuthToken(String login) {
        // A null login gives null; otherwise the token of the named type is looked up through the
        // account manager wrapper.
        if (login == null) {
            return null;
        }
        return Authenticator.getAccountManagerWrapper(app)
                .peekAuthToken(new Account(login, "com.my.mail"), "ru.pelraro.oauth2.access");
    }

    @Override
    public String getAccessToken() {
        MailboxProfile profile = getAccount(getActiveLogin());
        // Returns the theme value stored on the active profile, or null with no active profile.
        return profile == null ? null : profile.getTheme();
    }

    @Override
    public boolean isAccountLoggedIn(String login) {
        // True for any login in the account cache, authorized or not.
        return getAccount(login) != null;
    }

    @Override
    public boolean isAccountAuthorized(String login) {
        MailboxProfile profile = getAccount(login);
        return profile != null && isProfileAuthorized(profile);
    }

    /**
     * A profile is authorized when it is valid for the account manager and not marked
     * unauthorized (the same test as AuthAccess).
     */
    @Override
    public boolean isProfileAuthorized(MailboxProfile account) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(app);
        // The validity test with the account manager wrapper runs first; an invalid profile fails
        // without a read of user data.
        if (!MailboxProfileUtils.isValid(account, accountManager)) {
            return false;
        }
        // The constant is placed on the left of equals, so an absent flag, which reads as null,
        // counts as authorized.
        return !"value_unauthorized".equals(accountManager.getUserData(
                new Account(account.getLogin(), "com.my.mail"), "key_unauthorized"));
    }

    @Override
    public boolean isPinEnabled(String account) {
        // The pin check is made only for the active login; any other login, or null, answers
        // false.
        return account != null && account.equals(getActiveLogin()) && getPinStorage().hasPinCode();
    }

    @Override
    public void onLogin(String login) {
        // An unknown login is ignored, and the current account stays as it is.
        MailboxProfile profile = getAccount(login);
        if (profile != null) {
            changeProfile(profile);
        }
    }

    @Override
    public void removeAccountProfile(MailboxProfile accountProfile) {
        // The profile is removed from both caches by login; it is not changed from current here.
        originalCache.remove(MailboxProfile.class, accountProfile.getLogin());
        cache.getAccountCache().remove(accountProfile.getLogin());
    }

    @Override
    public void initContext(Context context) {
        // initContext and updateContext only start initialisation, which does nothing once it has
        // run or is running. The passed context is not used.
        initialize();
    }

    @Override
    public void updateContext(Context context) {
        initialize();
    }

    @Override
    /** The account of the context accepts (or declines) the privacy agreement on the server. */
    public void setContextActive(MailboxContext context, boolean active) {
        // The boolean goes through as the accepted flag.
        acceptPrivacyAgreement(context, active);
    }

    @Override
    public void clearCache() {
        // Only the original cache is cleared here; clearLocalData also clears the mail cache
        // itself.
        originalCache.clearAll();
    }

    @Override
    public boolean hasInternetConnect() {
        // A missing ConnectivityManager, or no active network, counts as offline.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public NetworkManager getNetworkManager() {
        // The lambda reads connectivity afresh on each call instead of keeping a snapshot.
        return this::hasInternetConnect;
    }

    @Override
    public void cancelAllRequests() {
        requestArbiter.cancelAllTasks();
    }

    @Override
    public void checkPermissionsAccess(Permission... permissions) {
        getAccessChecker().checkPermissions(permissions);
    }

    @Override
    public int getAccountUnreadCount(String login) {
        int count = 0;
        // Folders are filtered by account name, so a null login counts nothing and gives 0.
        for (MailBoxFolder folder : cache.getFoldersCache().getAll()) {
            if (login != null && login.equals(folder.getAccountName())) {
                // Example: folders with 10 letters and 3 unread, and with 0 letters and 2 unread,
                // add up to 3. A folder reporting no messages never adds its unread count.
                count += folder.getMessagesCount() > 0 ? folder.getUnreadMessagesCount() : 0;
            }
        }
        return count;
    }

    /**
     * Unread total over the given folders, counted the way getAccountUnreadCount counts the
     * cached ones: a folder without messages adds nothing.
     */
    public int getTotalUnreadCount(java.util.List<MailBoxFolder> folders) {
        int total = 0;
        for (MailBoxFolder folder : folders) {
            // Same rule over a list the caller chose, with no filter by account. An empty list
            // gives 0.
            total += folder.getMessagesCount() > 0 ? folder.getUnreadMessagesCount() : 0;
        }
        return total;
    }

    /**
     * Keeps the account's recomputed unread total and tells observers of the account row that it
     * changed, so account lists redraw their counters.
     */
    public void setUnreadCount(Context context, String account, int count) {
        if (account == null) {
            return;
        }
        // Negative counts are stored as 0. The change is announced on the system content resolver
        // for the account's profile URI rather than through the resource observable.
        accountUnreadCounts.put(account, Math.max(count, 0));
        context.getContentResolver().notifyChange(MailboxProfile.getContentUri(account), null);
    }

    public PushFilterEditor createPushFilterEditor() {
        // A new editor is built on each call, bound to this manager.
        return new PushFilterEditor(app, this);
    }

    public int getTotalUnreadAccountCount() {
        int total = 0;
        // Each account walks the whole folder cache, so the cost grows with accounts times
        // folders.
        for (MailboxProfile profile : getAccounts()) {
            total += getAccountUnreadCount(profile.getLogin());
        }
        return total;
    }

    @Override
    public boolean isMessageRead(Long id) {
        // Its callers pass a folder id (null: any folder) and offer archiving when it is true: the
        // account has an archive folder and the letters are not in it already.
        MailBoxFolder folder = id == null ? null : cache.getFoldersCache().getForCurrentAccount(id);
        return hasOAuthFolders() && (folder == null || !folder.isArchive());
    }

    @Override
    public void clearCookies(final DataManager.OnCleanCookieListener onCookieCleaned) {
        try {
            // The listener's onCompleted is called from the cookie manager's callback when removal
            // ends. onError is called only if the call itself throws.
            android.webkit.CookieManager.getInstance().removeAllCookies(value -> onCookieCleaned.onCompleted());
        } catch (Exception e) {
            onCookieCleaned.onError(e);
        }
    }

    protected void stopImageLoader() {
        // Every loaded image request held by the image loader repository is released.
        Locator.from(app).locate(ImageLoaderRepository.class).releaseAll();
    }

    protected void refreshShortcuts() {
        // Only contact shortcuts are removed; the mail shortcuts are refreshed separately by
        // UpdateMailToMyselfShortcut.
        Locator.from(app).locate(ShortcutUpdater.class).removeContactShortcuts();
    }

    /**
     * The browser session follows the remaining accounts: once none is left, the cookies of the
     * web views are dropped.
     */
    protected void setupBrowserSession() {
        if (getAccounts().isEmpty()) {
            // The callback is null, so nothing waits for the removal.
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        }
        // The cookies are flushed to storage in every case, whether or not they were just removed.
        android.webkit.CookieManager.getInstance().flush();
    }

    // ---- requests under the names the DataManager interface gives them ----

    @Override
    public void setNotifyEnabled(String login, boolean enabled) {
        // From here on, each DataManager method forwards its arguments unchanged and in order to
        // the abstract or local method that carries it out.
        setNotificationsEnabled(login, enabled);
    }

    /** Loads the account's filters from the server into the database (the filter screen checks them there). */
    @Override
    public CommandFutureResult refreshAccountData() {
        return loadFiltersFromServer();
    }

    @Override
    public void getMessageContent(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, OnGetMessageCompleteListener listener, SelectMailContent.ContentType... types) {
        // Loading a message's content goes to the subclass's loadMessageBody.
        loadMessageBody(accessCallBackHolder, headerInfo, requestInitiator, listener, types);
    }

    @Override
    public void refreshMessageContent(AccessCallBackHolder accessCallBackHolder, HeaderInfo headerInfo, Callback callback, RequestInitiator requestInitiator, SelectMailContent.ContentType... types) {
        loadMessageAttachments(accessCallBackHolder, headerInfo, callback, requestInitiator, types);
    }

    @Override
    public MailThread getMailThread(AccessCallBackHolder accessCallBackHolder, String threadId) {
        return getThread(accessCallBackHolder, threadId);
    }

    @Override
    public void setAccountSyncEnabled(Account account, String action, Bundle values, boolean enable) {
        setAccountSync(account, action, values, enable);
    }

    @Override
    public void changeAccountAuthType(String login, boolean authByToken, AccountAuthTypeChangeListener listener) {
        changeAuthType(login, authByToken, listener);
    }

    @Override
    public void logoutAllAccounts(LogoutLastAccountListener logoutLastAccountListener, LogoutAccountAsyncListener logoutAccountAsyncListener) {
        logoutLastAccount(logoutLastAccountListener, logoutAccountAsyncListener);
    }

    @Override
    public void setMetaThreadsOption(boolean enable, String folder, MetaThreadsOptionChangeListener listener) {
        setMetaThreadsEnabled(enable, folder, listener);
    }

    @Override
    public void loadSmartReplies(ReplyContainer replyContainer, String messageId, SmartReplyListener smartReplyListener) {
        loadThreadSmartReplies(replyContainer, messageId, smartReplyListener);
    }

    @Override
    public void setTransactionCategory(MailItemTransactionCategory category, String folderId, boolean remove) {
        changeTransactionCategory(category, folderId, remove);
    }

    @Override
    public void addAccountsListListener(AccountsListChangeListener listener) {
        addAccountsListChangeListener(listener);
    }

    @Override
    public MailBoxFolderManager getFolderManager() {
        return getMailBoxFolderManager();
    }

    @Override
    public void setPushFilterEnabled(PushFilter filter, boolean enabled) {
        markGroupPushFilter(filter, enabled);
    }

    @Override
    public void setPushFilter(PushFilter filter, boolean setting) {
        markPushFilter(filter, setting);
    }

    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder, String account, long id, SelectMailContentListener listener) {
        loadMailHtml(accessCallBackHolder, account, id, listener);
    }

    @Override
    public void loadContextInfo(MailboxContext mailboxContext, Callback callback) {
        refreshUserData(mailboxContext, callback);
    }

    @Override
    public void loadMessageContentById(AccessCallBackHolder accessCallBackHolder, String messageId, Callback callback, RequestInitiator requestInitiator, SelectMailContent.ContentType... types) {
        loadMessageListContent(accessCallBackHolder, messageId, callback, requestInitiator, types);
    }

    @Override
    public void loadTaxiAddresses(LinkedHashMap addresses, String login, MetaTaxi metaTaxi, TaxiAddressesListener listener) {
        // The login argument is passed on in the position of the subclass's messageId parameter.
        resolveTaxiAddresses(addresses, login, metaTaxi, listener);
    }

    // ---- requests the DataManager interface names and no other class carries out ----

    /** Page of items a list use case asks of the local cache first; it grows with loadMore. */
    private static final int ITEMS_PAGE_LIMIT = 60;

    private final GroupingStrategyFactory groupingStrategyFactory = new GroupingStrategyFactory();
    private volatile MailEntityRepositoryFactory entityRepositoryFactory;
    private volatile ObservableFuture initFuture;
    private volatile ObservableFuture refreshFuture;
    private volatile ObservableFuture settingsFuture;
    private volatile boolean logoutInProgress;

    /**
     * A future that has already finished with a null result; observers attached to it are told at
     * once.
     */
    private static ObservableFuture doneFuture() {
        return new AlreadyDoneObservableFuture<>(null);
    }

    private static ObservableFuture orDone(ObservableFuture future) {
        // Lets getters return a finished future before the real one has been stored.
        return future == null ? doneFuture() : future;
    }

    // phone and account requests: the same shapes as the subclass's phone commands
    @Override
    public void requestAccountOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback) {
        // The five operation methods route the same five arguments to subclass commands; only
        // requestSettingsOperation drops the value.
        loadMailContent(accessCallBackHolder, login, key, value, callback);
    }

    @Override
    public void requestThreadOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback) {
        loadThreadInfo(accessCallBackHolder, login, key, value, callback);
    }

    @Override
    public void requestMessageOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback) {
        deleteMessages(accessCallBackHolder, login, key, value, callback);
    }

    @Override
    public void requestFolderOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback) {
        loadMailHeaders(accessCallBackHolder, login, key, value, callback);
    }

    @Override
    public void requestSettingsOperation(AccessCallBackHolder accessCallBackHolder, String login, String key, String value, Callback callback) {
        // The value argument is not passed on; checkPhone gets the key in its regTokenId position.
        checkPhone(accessCallBackHolder, login, key, callback);
    }

    // futures of the long-running requests

    /** The work SyncCancelledTransactionsWorker (its only caller) waits for: the cancelled transactions synced. */
    @Override
    public ObservableFuture getPendingFuture() {
        // A new cancel-all-transactions command is submitted on every call, so each caller waits
        // for its own run.
        return submitCommand(new ru.pelraro.logic.sync.SyncCancelledTransactionsWorker.CancelAllTransactionsCommand(app));
    }

    @Override
    public ObservableFuture getInitFuture() {
        // The first call submits the account load and keeps its future. Later calls get that same
        // future, already finished or not, and submit nothing new.
        ObservableFuture future = initFuture;
        if (future == null) {
            future = submitCommand(new LoadAccountsInMailCacheCmd(app));
            initFuture = future;
        }
        return future;
    }

    @Override
    public ObservableFuture getRefreshFuture() {
        // Before the first syncAll, the answer is an already finished future.
        return orDone(refreshFuture);
    }

    /**
     * The work StorageAnalyticWorker (its only caller) waits for: the storage usage and free space
     * reported.
     */
    @Override
    public ObservableFuture getSettingsFuture() {
        // Like getAccountsFuture and getSearchFuture, each call starts a new command rather than
        // reusing one.
        return submitCommand(new StorageAnalyticsCommandV3(app));
    }

    /**
     * The work SendRadarLogsWorker (its only caller) waits for: the stored radar events uploaded
     * for every account.
     */
    @Override
    public ObservableFuture getAccountsFuture() {
        return submitCommand(new SendRadarLogsWorker.UploadRadarEventsJobCmd(app));
    }

    /** The work SendAllPongRequestWorker (its only caller) waits for: the pongs of every account sent. */
    @Override
    public ObservableFuture getSearchFuture() {
        return submitCommand(new ru.pelraro.util.push.SendAllPongRequestWorker.SendPongRequestCommand(app));
    }

    @Override
    public ObservableFuture getLogoutFuture() {
        // Always already finished; this class keeps no logout future.
        return doneFuture();
    }

    @Override
    public ObservableFuture getLoginFuture(String login) {
        // A new database select of that login's profile runs on each call.
        return submitCommand(new SelectMailboxProfileCommand(app, login));
    }

    /**
     * Sends a pong to the url a push named: the url joins the pong queue, which is then sent (a
     * failed send stays queued for a retry).
     */
    @Override
    public ObservableFuture getAccountFuture(String accountName) {
        final Command insert = new InsertPongUrlCommand(app, new PongUrl(accountName));
        final Command send = new SendPongCommandGroup(app);
        // The group runs the insert before the send, so the send already finds the new url in the
        // queue.
        return submitCommand(new CommandGroup() {
            {
                addCommand(insert);
                addCommand(send);
            }
        });
    }

    /** Checks which of the configured packages are installed. */
    @Override
    public ObservableFuture getFoldersFuture(List folderIds) {
        // The list argument is passed on as the list of packages to check.
        return submitCommand(new CheckInstalledPackagesCommand(app, folderIds));
    }

    @Override
    public ObservableFuture getMessagesFuture(Set messageIds) {
        // The set is copied into a list in its iteration order and handed to syncMessages; only
        // the future is returned.
        return syncMessages(new ArrayList<>(messageIds)).getFuture();
    }

    @Override
    public ObservableFuture handleIntent(Intent intent) {
        // The intent is passed on unchanged to a new service-start command.
        return submitCommand(new StartServiceWorker.StartServiceCommand(app, intent));
    }

    @Override
    public ObservableFuture handleShareIntent(Intent intent) {
        return submitCommand(new RemoteExecutionWorker.RemoteExecutionCommand(app, intent));
    }

    /** Writes the fields a payment push changed into the letter's payment meta. */
    @Override
    public ObservableFuture handlePaymentPush(UpdatePaymentMetaPushMessage push) {
        org.json.JSONObject fields;
        try {
            // An unparsable JSON payload gives a failed future at once, and no database command is
            // run.
            fields = new org.json.JSONObject(push.getUpdatedFieldsJson());
        } catch (org.json.JSONException e) {
            return new AlreadyFailedObservableFuture<>(e);
        }
        ObservableFuture future = submitCommand(new UpdatePaymentMetaInMessageCmd(app,
                new UpdatePaymentMetaInMessageCmd.MetaUpdateFromPushParams(push.getAccount(), push.getMessageId(),
                        push.getMetaType(), push.getIndex(), fields)));
        // The thread representation is updated only when the push names a thread. Its future is
        // not returned, so the caller waits for the letter update only.
        if (push.getThreadId() != null) {
            submitCommand(new UpdatePaymentMetaInThreadRepresentationCmd(app,
                    new UpdatePaymentMetaInThreadRepresentationCmd.MetaUpdateFromPushParams(push.getAccount(),
                            push.getThreadId(), push.getFolderId(), push.getMetaType(), push.getIndex(), fields)));
        }
        // Observers are notified right after the commands are submitted, not when they finish, so
        // a list may re-read before the new meta is written.
        notifyResourceChanged(MailMessage.getContentUri(push.getAccount()));
        return future;
    }

    @Override
    public ObservableFuture handleOrderPush(OrderPush orderPush) {
        // As with payment pushes, the letters URI of the push's profile is notified at submission
        // rather than at completion.
        ObservableFuture future = submitCommand(new UpdateOrderStatusCommand(app, orderPush));
        notifyResourceChanged(MailMessage.getContentUri(orderPush.getProfileId()));
        return future;
    }

    /** The offline sync OfflineSyncWorker (its only caller) runs: the one its bundle describes. */
    @Override
    public ObservableFuture processSyncBundle(Bundle bundle) {
        // The bundle is passed on unchanged to a new offline sync command.
        return submitCommand(new ru.pelraro.logic.sync.OfflineSyncCommand(app, bundle));
    }

    // refreshes

    @Override
    public CommandFutureResult syncAll() {
        CommandFutureResult result = refreshAllAccounts();
        // The future is stored for getRefreshFuture, so workers waiting on it watch the latest
        // full refresh.
        refreshFuture = result.getFuture();
        return result;
    }

    @Override
    /** Reloads the folder list of the current account from its transport. */
    public CommandFutureResult refreshFolders() {
        // The loader reads the shared context, so it loads folders for whichever account is
        // current when it runs.
        Command command = new ru.pelraro.logic.cmd.FoldersLoader(app, mailboxContext);
        return new CommandFutureResult<>(command.execute(requestArbiter), command);
    }

    /** Syncs the first 60 letters of the current account's folder, as the offline sync of a folder does. */
    @Override
    public CommandFutureResult refreshFolder(String folderId) {
        // A non-numeric folderId makes Long.valueOf throw NumberFormatException before any command
        // is built.
        return executeCommandSync(ru.pelraro.logic.sync.SyncCommandBuilder.from(app).createSyncSmartCommand(
                new ru.pelraro.logic.cmd.LoadMailsParams<>(mailboxContext, this, Long.valueOf(folderId), 0, 60)));
    }

    /** Runs the smart replies prefetch of that account (it reschedules itself while replies stay missing). */
    @Override
    public ObservableFuture prefetchSmartReplies(String login) {
        MailboxContext context = getMailboxContextByLogin(login);
        if (context == null) {
            // An unknown login gives a failed future instead of null, so callers can always
            // observe the result.
            return new AlreadyFailedObservableFuture<>(new IllegalStateException("No account " + login));
        }
        return submitCommand(new ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd(app, context, new TimeUtils.Time()));
    }

    @Override
    public CommandFutureResult selectOfflineChangesCount(String login) {
        // The count is asked for the given login with no extra parameter beside the account info.
        return executeCommandSync(new ru.pelraro.data.cmd.database.SelectOfflineChangesCount(app,
                new ru.pelraro.serverapi.ServerCommandBaseParams(new ru.pelraro.auth.request.AccountInfo(login, this), null)));
    }

    /** Whether the current account has an archive folder (the target of the archive notification action). */
    public boolean hasOAuthFolders() {
        String login = getActiveLogin();
        for (MailBoxFolder folder : cache.getFoldersCache().getAll()) {
            // Folders are matched by the active login; with no active login the loop finds nothing
            // and the answer is false.
            if (login != null && login.equals(folder.getAccountName()) && folder.isArchive()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the account signed in by SMS code (its stored auth "type" is Authenticator.Type.SMS). */
    public boolean isSmsAccount(MailboxProfile profile) {
        String type = Authenticator.getAccountManagerWrapper(app)
                .getUserData(new Account(profile.getLogin(), "com.my.mail"), "type");
        // The constant is on the left of equals, so an account with no stored type is not an SMS
        // account.
        return Authenticator.Type.SMS.toString().equals(type);
    }

    /** Whether any of the accounts signed in by SMS code. */
    public boolean hasSmsAccount(Context context) {
        for (MailboxProfile profile : getAccounts()) {
            // The loop stops at the first SMS account; with no accounts the answer is false.
            if (isSmsAccount(profile)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the login's domain is one of the configured domains whose account pages are on the web (security settings domains). */
    public boolean isDomainRestricted(String login) {
        String domain = ru.pelraro.logic.content.imap.ImapDomainMatchInfo.extractDomain(login);
        // matches() needs the whole domain to fit the configured pattern, not just part of it.
        return ConfigurationRepository.from(app).getConfiguration().getSecuritySettingsDomains().matcher(domain).matches();
    }

    @Override
    public CommandFutureResult refreshSettings() {
        CommandFutureResult result = loadCollectors();
        // The collectors' future is kept, like the refresh future in syncAll.
        settingsFuture = result.getFuture();
        return result;
    }

    @Override
    public void reloadSettings() {
        requestSettingsSync();
    }

    @Override
    public void loadSettings(Callback callback) {
        loadSystemProperties(callback);
    }

    @Override
    /** Hands the account's stored setting of that name (null when unset) to the listener. */
    public void loadSettingValue(String login, String name, Callback callback) {
        // The value is read synchronously on the calling thread; the callback then hands it,
        // possibly null, to the listener.
        final String value = Authenticator.getAccountManagerWrapper(app)
                .getUserData(new Account(login, "com.my.mail"), name);
        callback.handle((DataManager.Call<DataManager.GetSystemPropertiesListener>) listener -> listener.onSuccess(value));
    }

    @Override
    public void updateFolders() {
        // The refresh result is discarded, so callers cannot wait on it.
        refreshFolders();
    }

    @Override
    public CommandFutureResult syncMessages(List messageIds) {
        // syncMessages and markAsSpam both call markMessages with false.
        return markMessages(messageIds, false);
    }

    @Override
    public CommandFutureResult moveMessages(String srcFolderId, List messageIds, List threadIds, List diff) {
        // Callers pass (login, folder ids, letter ids, thread ids): the letters and thread
        // representations are read from the database.
        return executeCommandSync(new GetMailsAndThreadRepresentaionsByIds(app,
                new GetMailsAndThreadRepresentaionsByIds.Params(srcFolderId, messageIds, threadIds, diff)));
    }

    @Override
    public CommandFutureResult markAsSpam(List threadIds) {
        return markMessages(threadIds, false);
    }

    @Override
    public CommandFutureResult deleteMessage(long id) {
        // The id goes out as a string together with the active login, and the reference
        // repositories come from the app's ReferenceTableStateKeeper.
        return executeCommandSync(new DeleteMessageCommand(app,
                new AccountAndIDParams<>(String.valueOf(id), getActiveLogin()),
                ReferenceTableStateKeeper.from(app).getReferenceRepoFactory()));
    }

    @Override
    public void deleteMessagesByIds(AccessCallBackHolder accessCallBackHolder, long... messagesId) {
        // Callers pass the folder ids of an edit operation: each folder must be open to the user.
        for (long folderId : messagesId) {
            // Every id is looked up in the current account's folder cache and checked on its own,
            // in the order given.
            getAccessChecker().checkFolders(cache.getFoldersCache().getForCurrentAccount(folderId));
        }
    }

    @Override
    public void startSync() {
        // The auth check runs first, then the data manager check, on the same checker.
        getAccessChecker().checkAuth().checkDataManager();
    }

    @Override
    public void stopSync() {
        // Stopping sync cancels every task on the arbiter, not only sync requests.
        cancelAllRequests();
    }

    @Override
    public boolean isLogoutInProgress() {
        return logoutInProgress;
    }

    @Override
    public void removeAccount(String login) {
        MailboxProfile profile = getAccount(login);
        // An unknown login returns without setting the flag, so isLogoutInProgress stays
        // unchanged.
        if (profile == null) {
            return;
        }
        logoutInProgress = true;
        // The flag is cleared when the logout callback arrives, whether or not it succeeded.
        logoutAccountProfile(profile, (p, success) -> logoutInProgress = false);
    }

    @Override
    public void clearAccountData(String login) {
        // The given string is written into the active profile's theme, and the profile is then
        // updated in the account cache; without an active profile nothing happens.
        MailboxProfile profile = getAccount(getActiveLogin());
        if (profile != null) {
            profile.setTheme(login);
            cache.getAccountCache().update(profile);
        }
    }

    @Override
    public void clearAccount(String login) {
        // A null login is ignored; any other login is passed on to the subclass's offline sync
        // request.
        if (login != null) {
            requestOfflineSync(login);
        }
    }

    @Override
    public void clearLocalData() {
        // Running requests are cancelled before the caches are emptied, so their writes are
        // stopped first. The original cache is then cleared, followed by the mail cache.
        cancelAllRequests();
        clearCache();
        cache.clearAll();
    }

    @Override
    public void releaseResources() {
        // The image loader is released before the observers are dropped.
        stopImageLoader();
        unregisterAll();
    }

    // mailbox state

    /** A mailbox is on for a known account whose mail syncs with the content provider. */
    @Override
    public boolean isMailboxEnabled(String profile) {
        if (getAccount(profile) == null) {
            return false;
        }
        // Auto-sync is read from the system for the app's account and the mail provider authority.
        return ContentResolver.getSyncAutomatically(new Account(profile, "com.my.mail"), MailContentProvider.AUTHORITY);
    }

    @Override
    public void setProfileEnabled(MailboxProfile profile, boolean enable) {
        // Writes the same system auto-sync flag that isMailboxEnabled reads.
        ContentResolver.setSyncAutomatically(new Account(profile.getLogin(), "com.my.mail"),
                MailContentProvider.AUTHORITY, enable);
    }

    @Override
    public boolean isSyncAllowed(String folderId) {
        // The argument is used as a login: sync is allowed for an account that is in the cache and
        // authorized.
        return isAccountAuthorized(folderId);
    }

    @Override
    public boolean isAccountSyncing(String folderId) {
        MailboxProfile profile = getAccount(folderId);
        // Also takes a login, and answers false for an unknown one before calling the subclass.
        return profile != null && isProfileValidForMailFeature(profile);
    }

    @Override
    public boolean isFolderNotExists(String id) {
        try {
            // A non-numeric id, or a folder missing from the current account's cache, counts as
            // not existing.
            return cache.getFoldersCache().getForCurrentAccount(Long.parseLong(id)) == null;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public int getFolderMessagesCount(AccessCallBackHolder accessCallBackHolder, long folderId) {
        MailBoxFolder folder = getFolder(accessCallBackHolder, folderId);
        // A folder the subclass cannot find gives 0.
        return folder == null ? 0 : folder.getMessagesCount();
    }

    @Override
    public MailMessage getMessage(String from, String messageId) {
        // Reads the changed copy of the letter kept by the headers cache for that sender argument
        // and id.
        return cache.getMailHeadersCache().getChangedMessage(from, messageId);
    }

    @Override
    public String getDisplayName(String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(app);
        List<String> names = new ArrayList<>();
        String firstName = accountManager.getUserData(account, "account_key_first_name");
        String lastName = accountManager.getUserData(account, "account_key_last_name");
        // Empty or missing names are skipped. Example: first "Ann" with no last name gives "Ann";
        // both missing gives an empty string.
        if (!android.text.TextUtils.isEmpty(firstName)) {
            names.add(firstName);
        }
        if (!android.text.TextUtils.isEmpty(lastName)) {
            names.add(lastName);
        }
        return android.text.TextUtils.join(" ", names);
    }

    @Override
    public String getUserAgent() {
        // The app's part is added to the platform http.agent system property, which may be null.
        return UserAgentConfigurator.addAppUserAgent(System.getProperty("http.agent"), app);
    }

    @Override
    public void setLastSyncDate(Date date) {
        // The date goes to the subclass as the privacy policy acceptance date.
        setPrivacyPolicyAcceptanceDate(date);
    }

    @Override
    public void setAutoSyncEnabled(boolean isEnabled) {
        // The flag goes to the subclass as the newsletters acceptance.
        setAcceptReceiveNewsletters(isEnabled);
    }

    @Override
    public void setAccountActive(String login, boolean active) {
        // The login and flag go to dropCategory in its mailId and isThread positions.
        dropCategory(login, active);
    }

    /**
     * Sends the app launch statistic; its only caller, AppStartStatisticSender, calls it on the
     * app's first foreground with whether that start came from the VK bind intent.
     */
    @Override
    public void setCallerIdentification(CallerIdentification callerId, boolean status) {
        // A new statistic command is submitted on each call, and its future is not kept.
        submitCommand(new AppStartStatisticSendCommand(app, callerId, status));
    }

    @Override
    public void setPushEnabled(String login, boolean enabled, Callback callback) {
        // The active login is captured at call time, so the letters URI notified afterwards
        // belongs to that login even if the account has changed by then.
        final String account = getActiveLogin();
        // Observers are notified on the main thread once the database command ends, whatever its
        // outcome.
        submitRequest(new ChangeLocalNotificationFilterDbCmd(app,
                new ChangeLocalNotificationFilterDbCmd.Params(account, login, enabled)),
                cmd -> notifyResourceChanged(MailMessage.getContentUri(account)));
    }

    @Override
    public boolean updatePushOption(String login, boolean enable, HelpersRepository.UpdateOperationListener listener) {
        // updatePushOption, updateThreadsOption and updateFolderSettings each forward to a
        // different subclass option update.
        return updateSwipeOption(login, enable, listener);
    }

    @Override
    public void updateThreadsOption(boolean enable, HelpersRepository.UpdateOperationListener listener) {
        updateCreateEventOption(enable, listener);
    }

    @Override
    public void updateFolderSettings(String folderId, boolean setting, HelpersRepository.UpdateOperationListener listener) {
        updateThreadsSetting(folderId, setting, listener);
    }

    @Override
    public void updatePaymentsMeta(String login, String parentMsgId, Long attachId, MailPaymentsMeta.Status status, MailPaymentsMeta.Type type, int attempts) {
        // The six arguments go through in order to updatePaymentStatus.
        updatePaymentStatus(login, parentMsgId, attachId, status, type, attempts);
    }

    // loads

    @Override
    public void loadAddresses(String accountName, final LoadAddressesListener loadAddressesListener) {
        // A null list of view models is replaced with an empty one before the mute status is
        // loaded.
        List<AddressViewModel> addresses = AddressViewModelsLoader.toViewModels(accountName);
        submitRequest(new LoadAddressViewModelsMutedStatusDbCmd(app,
                new LoadAddressViewModelsMutedStatusDbCmd.Params(getActiveLogin(),
                        addresses == null ? new ArrayList<>() : addresses)), cmd -> {
            Object result = cmd.getResult();
            // Any other result, for example after a failure, gives an empty list, so the listener
            // is always called with a non-null list.
            List loaded = result instanceof AsyncDbHandler.CommonResponse
                    ? ((AsyncDbHandler.CommonResponse) result).getList() : null;
            loadAddressesListener.onCompleted(loaded == null ? new ArrayList<>() : loaded);
        });
    }

    @Override
    public void loadCounters(int requestType, Callback callback) {
        loadAttachMoney(requestType, callback);
    }

    @Override
    public void loadThreadMessages(AccessCallBackHolder accessCallBackHolder, String threadId, Callback callback) {
        // The thread is loaded for the active login; the callback holder is not passed on.
        loadThreadRepresentations(getActiveLogin(), threadId, callback);
    }

    @Override
    public void loadMailMessage(AccessCallBackHolder accessCallBackHolder, String login, String messageId, Callback callback) {
        // The login is dropped; only the holder, message id and callback go to loadUserData.
        loadUserData(accessCallBackHolder, messageId, callback);
    }

    @Override
    public void loadSendMessageParams(long id, Callback callback) {
        loadMessageById(id, callback);
    }

    @Override
    public void loadAccountSettings(AccessCallBackHolder accessCallBackHolder, String login, Callback callback) {
        MailboxContext context = getMailboxContextByLogin(login);
        // An unknown login calls nothing, so its callback is never invoked.
        if (context != null) {
            refreshUserData(context, callback);
        }
    }

    @Override
    public void loadUserData(String login, Callback callback) {
        // No callback holder is passed on here.
        loadAccountSettings(null, login, callback);
    }

    @Override
    public void loadAccountsInfo(Callback callback) {
        loadUserInfo(callback);
    }

    @Override
    public void loadFolderList(String login, final Callback callback) {
        terminateSessions(login, callback);
    }

    @Override
    public Cancelable loadFoldersInfo(List ids, Callback callback) {
        // The folder ids are not passed on; the subclass loads the accounts.
        return requestAccountsLoad(callback);
    }

    @Override
    public void loadFilteredMessages(String accountName, AccessCallBackHolder accessCallBackHolder, FilterParameters filterParameters, Callback callback) {
        createFilter(accountName, accessCallBackHolder, filterParameters, callback);
    }

    @Override
    public void loadCachedSummary(String accountName, String threadId, SummarizeRepository.DbCallback dbCallback) {
        // The account name is dropped; the summary is looked up by thread id.
        loadSummaryFromDb(threadId, dbCallback);
    }

    @Override
    public void markThread(AccessCallBackHolder accessCallBackHolder, String threadId, boolean mark, Callback callback) {
        setMessageFlag(accessCallBackHolder, threadId, mark, callback);
    }

    @Override
    public void saveMessageContent(AccessCallBackHolder accessCallBackHolder, MailMessageContent content, Callback onMessageSaved) {
        refreshAttachLinks(accessCallBackHolder, content, onMessageSaved);
    }

    @Override
    public void adaptAttachments(ContentResolver resolver, List attachments, AdaptAttachmentsCallback adaptAttachmentsCallback) {
        // The callback gets the same list back at once, on the calling thread.
        adaptAttachmentsCallback.onAttachmentsAdapted(attachments);
    }

    @Override
    public void saveWebViewImage(Bitmap bitmap, Uri uri, String fileName) {
        saveBitmap(bitmap, uri, fileName);
    }

    /** Writes the bitmap as PNG to the uri (a file the caller chose). */
    private void saveBitmap(final Bitmap bitmap, final Uri uri, final String fileName) {
        // Each save runs on a new thread named SaveWebViewImage, so callers are not blocked by
        // disk or provider I/O.
        new Thread(() -> {
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(uri)) {
                // When the resolver cannot open a stream, nothing is written and nothing is
                // logged.
                if (out != null) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (java.io.IOException e) {
                // Only IOException is caught and logged with the file name; any other exception
                // ends the background thread.
                LOG.e("Saving image " + fileName + " failed", e);
            }
        }, "SaveWebViewImage").start();
    }

    @Override
    public void copyFile(File sourceFile, File destinationFile, Callback callback) {
        moveAttachment(sourceFile, destinationFile, callback);
    }

    @Override
    public Cancelable executeCommandForContext(MailboxContext context, String commandTag, ProgressListener listener, OnCommandCompleted command) {
        // The command tag is passed on in the position of the file path.
        return changeAvatar(context, commandTag, listener, command);
    }

    @Override
    public void cancelCommand(String uuid, OnCommandCompleted onCanceled) {
        cancelMoneyTransaction(uuid, onCanceled);
    }

    // use cases of the mail lists

    @Override
    public MailEntityRepositoryFactory getEntityRepositoryFactory() {
        // Built lazily on first use and kept in a volatile field, with a new AccessorFactory.
        MailEntityRepositoryFactory factory = entityRepositoryFactory;
        if (factory == null) {
            factory = new MailEntityRepositoryFactory(app, this, new AccessorFactory());
            entityRepositoryFactory = factory;
        }
        return factory;
    }

    private GroupingStrategy getGroupingStrategy() {
        // The strategy is rebuilt on each call from the configuration current at that moment.
        MailsListViewConfig config = ConfigurationRepository.from(app).getConfiguration().getMailsListViewConfig();
        return groupingStrategyFactory.getStrategy(config.getGroupingType(), config.getGroupingOthersConfig(),
                new TimeUtils.Time());
    }

    /** Items of a folder (letters, or threads and meta threads where allowed). */
    @Override
    public LoadItemsUseCase getItemsUseCase(UseCaseAccessor accessor, Long id, boolean showAds, boolean isSearchForImages) {
        MailEntityRepositoryFactory factory = getEntityRepositoryFactory();
        // With the THREADS feature available for the current account, the folder list reads
        // letters and threads together; otherwise it reads single letters.
        MailEntityRepository repository = isFeatureSupported(MailFeature.THREADS)
                ? factory.createMailEntitiesInFolderRepository()
                : factory.createMessagesInFolderRepository();
        // Every list use case asks for pages of ITEMS_PAGE_LIMIT items, 60 here.
        return new LoadItemsUseCase<>(accessor, this, ITEMS_PAGE_LIMIT, id, showAds, repository,
                isSearchForImages, imapActivationStateProvider, getGroupingStrategy());
    }

    /** Letters of one thread. */
    @Override
    public LoadItemsUseCase getFolderItemsUseCase(UseCaseAccessor accessor, String folderId, boolean showAds) {
        // Thread lists use no grouping, whatever the configured strategy.
        return new LoadItemsUseCase<>(accessor, this, ITEMS_PAGE_LIMIT, folderId, false,
                (MailEntityRepository) getEntityRepositoryFactory().createMessagesInThreadRepository(), showAds,
                imapActivationStateProvider, new EmptyGroupingStrategy());
    }

    @Override
    public LoadItemsUseCase getSearchItemsUseCase(UseCaseAccessor accessor, MailboxSearch search, boolean showAds, boolean isPlainSearch) {
        // Search lists also use no grouping and get their items from the search repository.
        return new LoadItemsUseCase<>(accessor, this, ITEMS_PAGE_LIMIT, search, false,
                (MailEntityRepository) getEntityRepositoryFactory().createSearchRepository(), isPlainSearch,
                imapActivationStateProvider, new EmptyGroupingStrategy());
    }

    @Override
    public LoadRepresentationUseCase getRepresentationUseCase(UseCaseAccessor accessor, long id, String subject) {
        // This manager is passed twice, once in each of the use case's first two roles.
        return new LoadRepresentationUseCase(this, this, accessor, id, subject);
    }

    @Override
    public CalculateCounterUseCase getCounterUseCase(AccessCallBackHolder accessCallBackHolder) {
        // A new counter use case is built for each call.
        return new CalculateCounterUseCase(this, accessCallBackHolder);
    }

    @Override
    public void loadSmartReplyList(ReplyContainer replyContainer, SmartReplyListener smartReplyListener) {
        // Forwards to the two-argument abstract overload.
        loadSmartReplies(replyContainer, smartReplyListener);
    }

    public abstract void loadSmartReplies(ReplyContainer container, DataManager.SmartReplyListener listener);

    /**
     * The instance check for a login; the static isAgreementSynced reads the same flag from
     * account data.
     */
    public abstract boolean isAgreementSynced(String login);

    /**
     * loadMailMessage calls this with its holder, message id and callback.
     */
    public abstract void loadUserData(AccessCallBackHolder accessCallBackHolder, String messageId, DataManager.Callback callback);

    // ---- carried out by the subclass ----

    public abstract void loadMailContent( final AccessCallBackHolder accessCallBackHolder, final String oldAccountName, final String regTokenId, final String phone, final DataManager.Callback callback );

    /**
     * requestThreadOperation routes here with its login, key, value and callback.
     */
    public abstract void loadThreadInfo( final AccessCallBackHolder accessCallBackHolder, final String oldAccountName, final String regTokenId, final String value, final DataManager.Callback callback );

    public abstract void fetchSettings(final DataManager.Callback callback);

    /**
     * requestMessageOperation routes here with the same five arguments.
     */
    public abstract void deleteMessages(final AccessCallBackHolder accessCallBackHolder, final String oldAccountName, final String regTokenId, final String phone, final DataManager.Callback callback);

    /**
     * refreshSettings stores this result's future as the settings future.
     */
    public abstract CommandFutureResult loadCollectors();

    /**
     * getMessageContent forwards here unchanged.
     */
    public abstract void loadMessageBody(AccessCallBackHolder callBackHolder, HeaderInfo headerInfo, RequestInitiator requestInitiator, DataManager.OnGetMessageCompleteListener listener, SelectMailContent.ContentType... contentTypes);

    /**
     * refreshMessageContent forwards here, with the callback moved ahead of the initiator.
     */
    public abstract void loadMessageAttachments(AccessCallBackHolder callBackHolder, HeaderInfo headerInfo, final DataManager.Callback callback, RequestInitiator requestInitiator, SelectMailContent.ContentType... contentTypes);

    public abstract void clearPendingRequests();

    /**
     * requestFolderOperation routes here.
     */
    public abstract void loadMailHeaders(final AccessCallBackHolder accessCallBackHolder, final String oldAccountName, final String regTokenId, final String phone, final DataManager.Callback callback);

    /**
     * getMailThread returns this result unchanged.
     */
    public abstract MailThread getThread(final AccessCallBackHolder callBackHolder, String threadId);

    /**
     * setAccountSyncEnabled passes its action as the authority and its bundle as the extras.
     */
    public abstract void setAccountSync(Account account, String authority, Bundle extras, boolean instantUpdate);

    /**
     * changeAccountAuthType passes authByToken in the isSmsAuth position.
     */
    public abstract void changeAuthType(final String accountName, final boolean isSmsAuth, final DataManager.AccountAuthTypeChangeListener callback);

    /**
     * loadSendMessageParams forwards here.
     */
    public abstract void loadMessageById(long id, final DataManager.Callback callback);

    /**
     * isAccountSyncing calls this for a cached profile only.
     */
    public abstract boolean isProfileValidForMailFeature(MailboxProfile profile);

    /**
     * logoutAllAccounts forwards both of its listeners here.
     */
    public abstract void logoutLastAccount(final DataManager.LogoutLastAccountListener listener, final DataManager.LogoutAccountAsyncListener asyncListener);

    /**
     * syncAll keeps this result's future for getRefreshFuture.
     */
    public abstract CommandFutureResult refreshAllAccounts();

    /**
     * updateThreadsOption forwards here.
     */
    public abstract void updateCreateEventOption(boolean isOn, HelpersRepository.UpdateOperationListener listener);

    /**
     * markThread passes its thread id in the oldAccountName position.
     */
    public abstract void setMessageFlag(final AccessCallBackHolder accessCallBackHolder, final String oldAccountName, boolean isSet, final DataManager.Callback callback);

    public abstract void clearFolderCache(String authority);

    public abstract boolean hasPendingSync();

    /**
     * setNotifyEnabled forwards here.
     */
    public abstract void setNotificationsEnabled(String accountName, boolean enabled);

    public abstract void onFoldersUpdated(List list, String login);

    /**
     * setMetaThreadsOption passes its folder argument as the login.
     */
    public abstract void setMetaThreadsEnabled(final boolean enabled, final String login, final DataManager.MetaThreadsOptionChangeListener listener);

    public abstract Cancelable calcImageAttachSizes(List attachments, DataManager.Callback callback);

    /**
     * loadCounters passes its request type as the message content id.
     */
    public abstract void loadAttachMoney(int messageContentId, final DataManager.Callback callback);

    /**
     * getFolderIndex calls this with a null holder and uses the size of the list.
     */
    public abstract List getRealFolders(AccessCallBackHolder holder);

    /**
     * The index a folder created now (such as the archive folder) takes: after the account's
     * real folders.
     */
    public int getFolderIndex() {
        // Example: with 8 real folders, a folder created now takes index 8.
        return getRealFolders(null).size();
    }

    /**
     * loadSmartReplies with a message id forwards here, with the id in the thread id position.
     */
    public abstract void loadThreadSmartReplies(ReplyContainer container, String threadId, DataManager.SmartReplyListener listener);

    /**
     * setTransactionCategory passes its folder id as mailId and its remove flag as isThread.
     */
    public abstract void changeTransactionCategory(MailItemTransactionCategory category, String mailId, boolean isThread);

    public abstract void updateFolder(MailBoxFolder folder);

    /**
     * setContextActive passes its active flag as accepted.
     */
    public abstract void acceptPrivacyAgreement(final MailboxContext context, boolean accepted);

    /**
     * reloadSettings forwards here.
     */
    public abstract void requestSettingsSync();

    /**
     * addAccountsListListener forwards here.
     */
    public abstract void addAccountsListChangeListener(DataManager.AccountsListChangeListener listener);

    /**
     * getFolderManager returns this result unchanged.
     */
    public abstract MailBoxFolderManager getMailBoxFolderManager();

    /**
     * getFolderMessagesCount treats a null result here as 0 messages.
     */
    public abstract MailBoxFolder getFolder(AccessCallBackHolder holder, long folderId);

    /**
     * saveMessageContent forwards here.
     */
    public abstract void refreshAttachLinks(AccessCallBackHolder holder, MailMessageContent content, final DataManager.Callback callback);

    public abstract void resetPrivacyAgreementSync();

    public abstract CommandFutureResult loadSurveyJson(long surveyId);

    /**
     * requestSettingsOperation calls this with the key in the regTokenId position.
     */
    public abstract void checkPhone(AccessCallBackHolder holder, String login, String regTokenId, DataManager.Callback callback);

    public abstract List getFoldersWithVirtual(AccessCallBackHolder holder);

    /**
     * setPushFilter forwards here, and setPushFilterEnabled forwards to the group variant below.
     */
    public abstract void markPushFilter(final PushFilter filter, boolean enabled);

    public abstract void markGroupPushFilter(final PushFilter filter, boolean enabled);

    public abstract void updateToMyselfMetaThreadOption(String login, boolean enabled, HelpersRepository.UpdateOperationListener listener);

    public abstract void markFolderRead(MailBoxFolder folder, final DataManager.Callback callback);

    public abstract CommandFutureResult loadSurveysAnswerTime(List surveyIds);

    /**
     * updatePaymentsMeta forwards its six arguments in order.
     */
    public abstract void updatePaymentStatus(String messageId, String paymentId, Long amount, MailPaymentsMeta.Status status, MailPaymentsMeta.Type type, int position);

    /**
     * selectMailContent passes its account as messageId and its id as folderId.
     */
    public abstract void loadMailHtml(AccessCallBackHolder holder, String messageId, long folderId, final DataManager.SelectMailContentListener listener);

    public abstract boolean isTotalCleanAvailable(long folderId);

    public abstract void replyMessage(AccessCallBackHolder holder, final String login, String messageId, String text, final DataManager.Callback callback);

    /**
     * executeCommandForContext passes its command tag as filePath.
     */
    public abstract Cancelable changeAvatar(MailboxContext context, String filePath, ProgressListener listener, OnCommandCompleted completed);

    public abstract boolean isFolderClearable(long folderId);

    /**
     * clearAccount calls this only for a non-null login.
     */
    public abstract void requestOfflineSync(String login);

    /**
     * setAccountActive forwards its login and flag here.
     */
    public abstract void dropCategory(String mailId, boolean isThread);

    public abstract void resetFolder();

    /**
     * setLastSyncDate forwards its date here.
     */
    public abstract void setPrivacyPolicyAcceptanceDate(Date date);

    public abstract void moveFolderToTrash(MailBoxFolder folder, final DataManager.Callback callback);

    public abstract void requestPhoneCheck(AccessCallBackHolder holder, String login, DataManager.Callback callback);

    public abstract void saveSummaryToDb(String messageId, String summary, SummarizeRepository.DbCallback callback);

    /**
     * setAutoSyncEnabled forwards here.
     */
    public abstract void setAcceptReceiveNewsletters(boolean accept);

    public abstract List getFoldersForOwner(AccessCallBackHolder holder, String owner, boolean withVirtual, boolean onlyOwnerFolders);

    public abstract CommandFutureResult countPendingSyncActions(String login);

    /**
     * updateFolderSettings passes its folder id as the login; updatePushOption returns
     * updateSwipeOption's answer instead.
     */
    public abstract boolean updateThreadsSetting(String login, boolean on, HelpersRepository.UpdateOperationListener listener);

    public abstract MailBoxFolder getFolderForProfile(AccessCallBackHolder holder, long folderId, MailboxProfile profile);

    /**
     * cancelCommand passes its uuid as the transaction id.
     */
    public abstract void cancelMoneyTransaction(String transactionId, final OnCommandCompleted listener);

    /**
     * loadContextInfo and loadAccountSettings both forward here; the latter only when the login
     * resolves to a context.
     */
    public abstract void refreshUserData(final MailboxContext context, final DataManager.Callback callback);

    /**
     * loadFolderList forwards its login and callback here.
     */
    public abstract void terminateSessions(final String login, final DataManager.Callback callback);

    /**
     * loadFilteredMessages forwards its four arguments in order.
     */
    public abstract void createFilter(String login, AccessCallBackHolder holder, FilterParameters parameters, DataManager.Callback callback);

    public abstract void refreshCloudInfo();

    public abstract void updateLocalPushPollingPeriod(Configuration configuration);

    public abstract void loadFoldersForFilter(String login, FoldersManager.LoadFoldersListener listener);

    /**
     * loadThreadMessages calls this with the active login.
     */
    public abstract void loadThreadRepresentations(String login, String threadId, DataManager.Callback callback);

    /**
     * copyFile forwards the source, destination and callback here.
     */
    public abstract void moveAttachment(File file, File destination, DataManager.Callback callback);

    public abstract void loadFilters(String login, final DataManager.Callback callback);

    public abstract void loginToFolder(AccessCallBackHolder holder, final MailboxContext context, FolderLogin login, final FoldersManager.FolderLoginListener listener);

    public abstract CommandFutureResult loadVkCounters();

    /**
     * loadSettings forwards here.
     */
    public abstract void loadSystemProperties(final DataManager.Callback callback);

    public abstract void schedulePushPolling();

    /**
     * refreshAccountData returns this result unchanged.
     */
    public abstract CommandFutureResult loadFiltersFromServer();

    /**
     * loadMessageContentById forwards here.
     */
    public abstract void loadMessageListContent(AccessCallBackHolder holder, String messageId, final DataManager.Callback callback, RequestInitiator initiator, SelectMailContent.ContentType... types);

    public abstract CommandFutureResult loadMyTargetAds(List list);

    /**
     * loadTaxiAddresses forwards here with its login in the messageId position.
     */
    public abstract void resolveTaxiAddresses(LinkedHashMap map, String messageId, MetaTaxi taxi, DataManager.TaxiAddressesListener listener);

}
