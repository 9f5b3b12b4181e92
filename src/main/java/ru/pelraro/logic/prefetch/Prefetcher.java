/*
 * Runs background prefetching for one mailbox as a stack of PrefetcherState objects, where the
 * state on top decides which OrdinaryPrefetch command runs. Each public event method wraps one
 * call on the top state in a DispatchSignal, and the state changes the stack back through this
 * object's pushState and nextState callbacks. Most event methods first stop the running command.
 * After a signal, a new command starts only if the top state changed, a profile is selected and
 * the battery is HIGH. Command completion is observed on the main thread and fed back through
 * onPrefetchComplete. Battery, network and connection-quality changes restart the command for the
 * current top state.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.util.push.NewMailPush;

public class Prefetcher implements PrefetchSignals, StateContainer, PrefetcherEnvironment {

    private static final Log log = Log.getLog("Prefetcher");

    private final CommonDataManager dataManager;

    /**
     * The first element is the active state. States below it were suspended by pushState and
     * resume when the top is popped by nextState(MailboxContext). The deque is raw, so every read
     * casts to PrefetcherState.
     */
    private final Deque stateStack = new ArrayDeque();

    private ConnectionQuality connectionQuality;
    private NetworkStateReceiver.NetworkState networkState;
    /**
     * currentPrefetch and prefetchFuture are set together when a command starts and cleared
     * together on stop, cancel or completion; both null means no command is running.
     */
    private OrdinaryPrefetch currentPrefetch;
    private ObservableFuture prefetchFuture;

    private final Context context;
    private final RequestArbiter requestArbiter;
    private BatteryStateReceiver.BatteryState batteryState;

    /**
     * The constructor rejects a null dataManager because isProfileSelected and every state
     * dereference it. The stack starts with a single idle state, so the first dispatch has a state
     * to peek.
     */
    public Prefetcher(Context context, CommonDataManager dataManager, BatteryStateReceiver.BatteryState batteryState, NetworkStateReceiver.NetworkState networkState, ConnectionQuality connectionQuality, RequestArbiter requestArbiter) {
        if (dataManager == null) {
            throw new IllegalArgumentException("dataManager == null");
        }
        this.context = context;
        this.requestArbiter = requestArbiter;
        log.d("Prefetcher()");
        this.batteryState = batteryState;
        this.networkState = networkState;
        this.connectionQuality = connectionQuality;
        this.dataManager = dataManager;
        // This must follow the dataManager assignment, because the idle state is built from that
        // field.
        initIdleState();
        log.d("Prefetcher() end");
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    public RequestArbiter getRequestArbiter() {
        return requestArbiter;
    }

    private void initIdleState() {
        // If this ran on a non-empty stack, it would push a second idle state on top of existing
        // states.
        if (!stateStack.isEmpty()) {
            throw new IllegalStateException();
        }
        stateStack.push(new IdlePrefectherState(this, dataManager));
    }

    /**
     * The old command is cancelled before the signal, so the next state's command never runs
     * alongside the previous one. It cancels through the command's cancelAll rather than through
     * the future.
     */
    private void resetAndDispatch(DispatchSignal signal) {
        stopCurrentPrefetch();
        dispatchSignal(signal);
    }

    /**
     * The top of the stack is compared before and after the signal. If the same state is still on
     * top, nothing is restarted. Example: a pushed snippets state that pops itself on completion
     * leaves the lower state on top, so newState differs and that resumed state's command is
     * started.
     */
    private void dispatchSignal(DispatchSignal signal) {
        PrefetcherState oldState = (PrefetcherState) stateStack.peek();
        signal.apply(oldState);
        PrefetcherState newState = (PrefetcherState) stateStack.peek();
        log.d("Switch from " + oldState.getClass().getSimpleName() + " to " + newState.getClass().getSimpleName());
        // equals falls back to identity unless a state overrides it, so replacing the top with a
        // fresh object of the same class still counts as a change.
        if (oldState.equals(newState)) {
            return;
        }
        startPrefetch(newState);
    }

    /**
     * This only acts when both a command and its future exist, and it cancels through the future.
     * It is used by onCancel and onLogout.
     */
    private void cancelPrefetch() {
        if (currentPrefetch != null && prefetchFuture != null) {
            prefetchFuture.cancel();
            currentPrefetch = null;
            prefetchFuture = null;
        }
    }

    private void stopCurrentPrefetch() {
        if (currentPrefetch != null) {
            currentPrefetch.cancelAll();
            currentPrefetch = null;
            prefetchFuture = null;
        }
    }

    private boolean isProfileSelected() {
        return getDataManager().getMailboxContext().getProfile() != null;
    }

    /**
     * THREAD is chosen only when thread view is available for the profile and the folder has
     * threads enabled; otherwise the mode is MAIL.
     */
    public Mode getMode(MailboxContext context) {
        return ThreadPreferenceActivity.isThreadsAvailable(this.context, context.getProfile()) && MailBoxFolder.isThreadEnabled(context.getFolderId()) ? Mode.THREAD : Mode.MAIL;
    }

    @Override
    public BatteryStateReceiver.BatteryState getBatteryState() {
        return batteryState;
    }

    @Override
    public NetworkStateReceiver.NetworkState getNetworkState() {
        return networkState;
    }

    @Override
    public BaseSettingsActivity.PrefetchAttach getAttachPrefetchState() {
        return BaseSettingsActivity.getPrefetchAttach(context);
    }

    @Override
    public ConnectionQuality getConnectionQuality() {
        return connectionQuality;
    }

    @VisibleForTesting
    PrefetcherState getState() {
        return (PrefetcherState) stateStack.peek();
    }

    @Keep
    boolean isIdle() {
        final PrefetcherState peek = (PrefetcherState) stateStack.peek();
        return peek == null || peek instanceof IdlePrefectherState;
    }

    /**
     * This silently does nothing without a selected profile, when the state's battery check fails,
     * or when createCommand returns null. Commands run through the request arbiter at LOW
     * priority.
     */
    private void startPrefetch(final PrefetcherState state) {
        if (isProfileSelected() && state.isBatteryReady(this)) {
            OrdinaryPrefetch command = state.createCommand();
            if (command != null) {
                currentPrefetch = command;
                prefetchFuture = currentPrefetch.execute(requestArbiter, Priority.LOW)
                        .observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                            @Override
                            public void onComplete() {
                                // The identity check against the current top drops completions of
                                // commands whose state has since been replaced or covered, so a
                                // stale command cannot advance a newer state.
                                if (state == stateStack.peek()) {
                                    currentPrefetch = null;
                                    prefetchFuture = null;
                                    onPrefetchComplete(state.getMailboxContext());
                                }
                            }
                        });
            }
        }
    }

    public void onFolderChanged(final MailboxContext mailboxContext, final long folderId) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.onFolderChanged(mailboxContext, folderId, getMode(mailboxContext));
            }
        });
    }

    public void onPullToRefresh(final MailboxContext mailboxContext) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.onPullToRefresh(mailboxContext, getMode(mailboxContext));
            }
        });
    }

    public void onManualSync(final MailboxContext mailboxContext) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.replaceWithManualPrefetch(context, mailboxContext);
            }
        });
    }

    /**
     * pushSnippets puts a new state above the current one instead of replacing it, so the current
     * state resumes once the snippets state pops itself.
     */
    public void onMessagesOnScreen(final MailboxContext mailboxContext, final List<String> messageIdList) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.pushSnippets(context, mailboxContext, messageIdList);
            }
        });
    }

    /**
     * The opened message id goes to the replacing state. The previous top is discarded, and lower
     * entries stay where they are.
     */
    public void onMailOpened(final MailboxContext mailboxContext, final String openedMessageId) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.replaceWithNearbyBodies(mailboxContext, openedMessageId);
            }
        });
    }

    public void onThreadOpened(final MailboxContext mailboxContext, final String openedMessageId) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.replaceWithThreadList(mailboxContext, openedMessageId);
            }
        });
    }

    public void onBecameActive(final MailboxContext mailboxContext) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.onBecameActive(mailboxContext, getMode(mailboxContext));
            }
        });
    }

    /**
     * onCancel cancels through the future and replaces only the top entry with idle; pushed states
     * below remain. No command is started here, because dispatchSignal is not called.
     */
    public void onCancel(MailboxContext mailboxContext) {
        cancelPrefetch();
        nextState(new IdlePrefectherState(this, dataManager));
    }

    /**
     * onLogout stops through the future instead of stopCurrentPrefetch, then lets the state reset
     * itself. The resulting new idle state passes to startPrefetch, which still requires a
     * selected profile.
     */
    public void onLogout(final MailboxContext mailboxContext) {
        cancelPrefetch();
        dispatchSignal(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.resetToIdle(mailboxContext);
            }
        });
    }

    /**
     * The push state goes above the current one, so the interrupted state resumes after the pushed
     * body is handled.
     */
    public void onPush(final MailboxContext mailboxContext, final NewMailPush mailPush) {
        resetAndDispatch(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.pushMailBody(mailboxContext, mailPush);
            }
        });
    }

    /**
     * Nothing is stopped here, because this follows a finished command. The top state decides
     * whether to advance, and a changed top starts its command.
     */
    public void onPrefetchComplete(final MailboxContext mailboxContext) {
        dispatchSignal(new DispatchSignal() {
            @Override
            public void apply(PrefetcherState state) {
                state.onPrefetchComplete(mailboxContext);
            }
        });
    }

    /**
     * Equal repeated values are ignored, so duplicate broadcasts do not restart work. The field is
     * updated before startPrefetch so that isBatteryReady sees the new value. The same top state
     * gets a freshly created command.
     */
    public void onBatteryStateChanged(BatteryStateReceiver.BatteryState newState) {
        if (batteryState != newState) {
            stopCurrentPrefetch();
            batteryState = newState;
            startPrefetch((PrefetcherState) stateStack.peek());
        }
    }

    /**
     * Like the battery handler: the network state is stored before restarting, so commands built
     * by the top state see the new value.
     */
    public void onNetworkStateChanged(NetworkStateReceiver.NetworkState newState) {
        if (networkState != newState) {
            stopCurrentPrefetch();
            networkState = newState;
            startPrefetch((PrefetcherState) stateStack.peek());
        }
    }

    @VisibleForTesting
    void setBatteryState(BatteryStateReceiver.BatteryState batteryState) {
        this.batteryState = batteryState;
    }

    @VisibleForTesting
    void setNetworkState(NetworkStateReceiver.NetworkState networkState) {
        this.networkState = networkState;
    }

    @VisibleForTesting
    void setConnectionQuality(ConnectionQuality connectionQuality) {
        this.connectionQuality = connectionQuality;
    }

    /**
     * Like the battery and network handlers: a changed quality restarts the top state's command
     * with the new value.
     */
    public void updateConnectionQuality(ConnectionQuality newState) {
        if (connectionQuality != newState) {
            stopCurrentPrefetch();
            connectionQuality = newState;
            startPrefetch((PrefetcherState) stateStack.peek());
        }
    }

    /**
     * This pops the top state and resumes the one below it; if nothing is left, an idle state is
     * pushed so peek still finds a state.
     */
    @Override
    public void nextState(MailboxContext mailboxContext) {
        stateStack.removeFirst();
        if (stateStack.isEmpty()) {
            pushState(new IdlePrefectherState(this, dataManager));
        }
    }

    @Override
    public void pushState(PrefetcherState state) {
        stateStack.addFirst(state);
    }

    /**
     * This swaps the top entry in place, leaving suspended states untouched.
     * ArrayDeque.removeFirst throws NoSuchElementException if the stack is empty.
     */
    @Override
    public void nextState(PrefetcherState state) {
        stateStack.removeFirst();
        stateStack.addFirst(state);
    }

    /**
     * These static accessors expose private fields to other code in the same package.
     */
    static Context getContext(Prefetcher prefetcher) {
        return prefetcher.context;
    }

    /**
     * One call applied to the current top state during dispatchSignal.
     */
    interface DispatchSignal {
        void apply(PrefetcherState state);
    }

    static Deque getStateStack(Prefetcher prefetcher) {
        return prefetcher.stateStack;
    }

    static void setCurrentPrefetch(Prefetcher prefetcher, OrdinaryPrefetch value) {
        prefetcher.currentPrefetch = value;
    }

    static void setPrefetchFuture(Prefetcher prefetcher, ObservableFuture value) {
        prefetcher.prefetchFuture = value;
    }
}
